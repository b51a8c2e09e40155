/*
 * Marks the JAX-RS endpoint beans and holds a static input check against markup tags.
 */
package com.pelsavio.grid.acl.l0;

import com.pelsavio.grid.acl.RestService;

/**
 * Just a marker interface, that identifies spring beans
 * which are current JAX-RS endpoints.
 *
 */
public interface Level0RestService extends RestService
{
	public static final class RestUtil
	{
		/**
		 * The tag list can be replaced by a system property; the split pattern escapes "|" because
		 * split takes a regular expression.
		 */
		public static final String[] CROSS_SITE_SCRIPTING_TAGS = System.getProperty("gacl.crosssite.scripting.taglist", "<html|<object|<embed|<video|<source|<article|<svg|<script|<frame|<iframe").split("\\|");

		private RestUtil()
		{}

		/**
		 * Matching ignores case and accepts null. For example, "a<SCRIPT>" lowercases to contain
		 * "<script", and the error message names "script" without its leading "<".
		 */
		public static void assertIsNotCrossSiteScriptingVulnerable(String input)
		{
			if (input != null)
			{
				input = input.toLowerCase();

				for (String tag : CROSS_SITE_SCRIPTING_TAGS)
				{
					if (input.contains(tag))
					{
						throw new IllegalArgumentException("The value '" + tag.substring(1) + "' is not allowed in the given request.");
					}
				}
			}
		}
	}
}
