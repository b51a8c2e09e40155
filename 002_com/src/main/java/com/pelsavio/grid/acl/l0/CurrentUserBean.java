/*
 * Holds the display name, roles and login flag of the user for one Spring session. A new bean
 * starts unauthenticated with the name "unknown". init marks it authenticated, and logout clears
 * the roles and the flag but keeps the name.
 */
package com.pelsavio.grid.acl.l0;

import java.util.Collections;
import java.util.Set;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("session")
public class CurrentUserBean {
	private String displayName;
	private Set<String> roles;
	private boolean authenticated;

	public CurrentUserBean() {
		// init always sets authenticated to true, so the next line has to reset it.
		init(null, null);
		authenticated = false;
	}

	public void init(String displayName, Set<String> roles) {
		this.displayName = displayName == null ? "unknown" : displayName;
		this.roles = roles;
		this.authenticated = true;
	}

	public String getDisplayName() {
		return displayName;
	}

	public Set<String> getRoles() {
		// Never returns null: before init with roles, and after logout, callers get an empty set.
		return roles == null ? Collections.<String>emptySet() : roles;
	}

	public boolean isAuthenticated() {
		return authenticated;
	}

	public void setAuthenticated(boolean authenticated) {
		this.authenticated = authenticated;
	}

	public void logout() {
		authenticated = false;
		roles = null;
	}

	@Override
	public String toString() {
		return "CurrentUserBean{" +
				"displayName='" + displayName + '\'' +
				", roles=" + roles +
				'}';
	}
}
