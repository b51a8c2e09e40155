package internal.net.sf.tinyjee.util;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A java.net.CookieStore implementation which stores the cookies per host.
 */
public class DomainMappingCookieStore implements CookieStore
{
	Map<String, List<HttpCookie>> storageMap;

	public DomainMappingCookieStore()
	{
		this(new ConcurrentHashMap<String, List<HttpCookie>>());
	}

	public DomainMappingCookieStore(Map<String, List<HttpCookie>> storageMap)
	{
		this.storageMap = storageMap;
	}

	/**
	 * A null URI maps to the "" host key.
	 */
	String toHost( URI uri )
	{
		return (uri == null) ? "" : uri.getHost();
	}

	/**
	 * An empty or null host gives a null URI, so getURIs can contain null for cookies stored under
	 * a null URI.
	 */
	URI toURI( String host )
	{
		return (host == null || host.isEmpty()) ? null : URI.create("http://"+host);
	}

	public void add(URI uri, HttpCookie cookie)
	{
		List<HttpCookie> list = storageMap.get(toHost(uri));
		if (list == null)
		{
			List<HttpCookie> newList = new CopyOnWriteArrayList<>();
			// putIfAbsent returns the list another thread inserted first; in that case the cookie
			// goes there and newList is dropped.
			if (storageMap instanceof ConcurrentMap)
			{
				ConcurrentMap<String,List<HttpCookie>> m = (ConcurrentMap<String,List<HttpCookie>>)storageMap;
				list = m.putIfAbsent(toHost(uri), newList);
			}
			else
			{
				storageMap.put(toHost(uri), newList);
				// not atomic but there is no alternative...
			}
			if (list == null) list = newList;
		}
		// HttpCookie.equals compares name, domain and path, so re-adding such a cookie replaces
		// the stored one instead of duplicating it.
		boolean detached;
		synchronized (list)
		{
			detached = storageMap.get(toHost(uri)) != list;
			if (!detached)
			{
				int idx = list.indexOf(cookie); // expensive, but who cares..
				if (idx != -1) list.set(idx, cookie);
				else list.add(cookie);
			}
		}
		if (detached) add(uri, cookie);
	}

	/**
	 * Retrieve the cookies stored for the host of the given URI.
	 * Only cookies that have not expired are returned; expired ones are
	 * removed from the store.
	 */
	public List<HttpCookie> get(URI uri)
	{
		List<HttpCookie> list = storageMap.get(toHost(uri));
		if (list == null)
		{
			list = Collections.emptyList();
		}
		else
		{
			// collect first, the lists' iterators may not support remove
			List<HttpCookie> expired = new ArrayList<HttpCookie>();
			Iterator<HttpCookie> i = list.iterator();
			while (i.hasNext())
			{
				HttpCookie cookie = i.next();
				if (cookie.hasExpired()) expired.add(cookie);
			}
			list.removeAll(expired);
		}
		// The result is a read-only view of the stored list, so later changes to the store show
		// through it.
		return Collections.unmodifiableList(list);
	}

	/**
	 * Returns all cookies of all hosts which have not expired.
	 */
	public List<HttpCookie> getCookies()
	{
		// Capacity is only a guess of two cookies per host.
		List<HttpCookie> all = new ArrayList<HttpCookie>(2*storageMap.size());
		for (List<HttpCookie> list : storageMap.values())
		{
			for (HttpCookie cookie : list)
			{
				if (!cookie.hasExpired()) all.add(cookie);
			}
		}
		return Collections.unmodifiableList(all);
	}

	public List<URI> getURIs()
	{
		List<URI> uris = new ArrayList<URI>(storageMap.size());
		for (String host : storageMap.keySet())
		{
			uris.add(toURI(host));
		}
		return Collections.unmodifiableList(uris);
	}
	/**
	 * Remove a cookie from store.
	 */
	public boolean remove(URI uri, HttpCookie cookie)
	{
		String host = toHost(uri);
		List<HttpCookie> list = storageMap.get(host);
		if (list != null && list.remove(cookie))
		{
			// Dropping emptied host lists keeps getURIs from listing hosts without cookies.
			synchronized (list)
			{
				if (list.isEmpty()) storageMap.remove(host, list);
			}
			return true;
		}
		return false;
	}

	/**
	 * Remove all cookies in this store.
	 *
	 * @return true if cookies were present and now all have been removed,
	 *		   false if the store remained unchanged.
	 */
	public boolean removeAll()
	{
		try
		{
			// The finally block lets the return value reflect the state before clearing.
			return !storageMap.isEmpty();
		}
		finally
		{
			storageMap.clear();
		}
	}

	public boolean removeAllSessionCookies()
	{
		boolean changed = false;
		for (List<HttpCookie> cookies : storageMap.values())
		{
			// collect first, the lists' iterators may not support remove
			List<HttpCookie> sessionCookies = new ArrayList<HttpCookie>();
			for (Iterator<HttpCookie> i = cookies.iterator(); i.hasNext(); )
			{
				HttpCookie cookie = i.next();
				// A negative max age marks a session cookie. HttpCookie defaults to -1.
				if (cookie.getMaxAge() < 0)
				{
					changed = true;
					sessionCookies.add(cookie);
				}
			}
			cookies.removeAll(sessionCookies);
		}
		return changed;
	}
}
