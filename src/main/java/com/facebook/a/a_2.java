package com.facebook.a;

import com.facebook.internal.u;
import com.facebook.n;

import java.io.Serializable;

/**
 * 2つの文字列からなる複合キー。
 */
final class a_2 implements Serializable
{

	final String a;
	final String b;

	public a_2(final com.facebook.a_2 accessToken)
	{
		this(accessToken.d, n.j());
	}

	public a_2(final String accessToken
		, final String appId)
	{
		// A token for which u.a returns true is stored as null.
		this.a = u.a(accessToken) ? null : accessToken;
		this.b = appId;
	}

	/**
	 * Serialization writes the nested proxy; on reading, readResolve rebuilds a_2 through the
	 * two-argument constructor, so the token check runs again.
	 */
	private Object writeReplace()
	{
		return new a(a, b);
	}

	static class a implements Serializable
	{

		private final String a;
		private final String b;

		private a(final String accessToken
			, final String appId)
		{
			this.a = accessToken;
			this.b = appId;
		}

		private Object readResolve()
		{
			return new a_2(a, b);
		}

	}

	@Override
	public final boolean equals(final Object o)
	{
		boolean result = false;
		if (o instanceof a_2)
		{
			final a_2 compareTo = (a_2) o;
			if (u.a(compareTo.a, a)
				&& u.a(compareTo.b, b))
			{
				result = true;
			}
		}
		return result;
	}

	@Override
	public final int hashCode()
	{
		// Null fields contribute 0 to the hash.
		return (a == null ? 0 : a.hashCode())
			^ (b == null ? 0 : b.hashCode());
	}

}
