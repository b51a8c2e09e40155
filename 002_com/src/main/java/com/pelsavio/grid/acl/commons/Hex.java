/*
 * Subclass with no members of its own, so the inherited helpers can be used from this package.
 */
package com.pelsavio.grid.acl.commons;

public class Hex extends internal.net.sf.tinyjee.util.Hex {}
