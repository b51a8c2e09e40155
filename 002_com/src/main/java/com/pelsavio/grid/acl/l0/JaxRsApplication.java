/*
 * Registers every Level0RestService bean found by Spring as a JAX-RS singleton under the level-0
 * REST paths.
 */
package com.pelsavio.grid.acl.l0;

import java.util.Set;

import javax.servlet.annotation.WebServlet;
import javax.ws.rs.core.Application;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Jax-RS servlet entry point.
 *
 */
@Service("level0_JaxRsApplication")
@WebServlet( { "/rs/level-0/*", "/rs/level-0"})
public class JaxRsApplication extends Application
{
	@Autowired(required=false)
	Set<Level0RestService> restServices;

	// The cast goes through Set<?> because Set<Level0RestService> cannot be cast to Set<Object>
	// directly.
	@Override
	public Set<Object> getSingletons()
	{
		return (Set<Object>) (Set<?>) restServices;
	}
}
