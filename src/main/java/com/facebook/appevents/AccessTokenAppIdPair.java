/*
 * Keys event data by an access token string and an application id, compared and hashed as a pair
 * where either field may be null. A pair comes either from a token object plus the SDK's
 * application id, or from two strings directly.
 */
package com.facebook.appevents;

import com.facebook.FacebookSdk;
import com.facebook.internal.Utility;

import java.io.Serializable;

/**
 * 2つの文字列からなる複合キー。
 */
final class AccessTokenAppIdPair implements Serializable
{

	final String accessTokenString;
	final String applicationId;

	public AccessTokenAppIdPair(final com.facebook.AccessToken accessToken)
	{
		// accessToken is dereferenced here, so it must not be null; only its string form is kept.
		this(accessToken.getToken(), FacebookSdk.getApplicationId());
	}

	public AccessTokenAppIdPair(final String accessToken
		, final String appId)
	{
		// A token for which Utility.isNullOrEmpty returns true is stored as null.
		this.accessTokenString = Utility.isNullOrEmpty(accessToken) ? null : accessToken;
		this.applicationId = appId;
	}

	/**
	 * Serialization writes the nested proxy; on reading, readResolve rebuilds the pair through the
	 * two-argument constructor, so the token check runs again.
	 */
	private Object writeReplace()
	{
		return new SerializationProxyV1(accessTokenString, applicationId);
	}

	/**
	 * The proxy stores both strings exactly as given; readResolve alone turns it back into a pair.
	 */
	static class SerializationProxyV1 implements Serializable
	{

		private final String accessTokenString;
		private final String appId;

		private SerializationProxyV1(final String accessToken
			, final String appId)
		{
			this.accessTokenString = accessToken;
			this.appId = appId;
		}

		private Object readResolve()
		{
			return new AccessTokenAppIdPair(accessTokenString, appId);
		}

	}

	@Override
	public final boolean equals(final Object o)
	{
		boolean result = false;
		if (o instanceof AccessTokenAppIdPair)
		{
			final AccessTokenAppIdPair compareTo = (AccessTokenAppIdPair) o;
			// The class is final, so instanceof admits only pairs, and both fields must match.
			if (Utility.areObjectsEqual(compareTo.accessTokenString, accessTokenString)
				&& Utility.areObjectsEqual(compareTo.applicationId, applicationId))
			{
				result = true;
			}
		}
		return result;
	}

	@Override
	public final int hashCode()
	{
		// A null field adds 0, so a pair with both fields null hashes to 0; XOR also gives 0 when
		// both fields are the same string.
		return (accessTokenString == null ? 0 : accessTokenString.hashCode())
			^ (applicationId == null ? 0 : applicationId.hashCode());
	}

}
