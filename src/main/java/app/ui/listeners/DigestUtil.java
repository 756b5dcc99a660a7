/*
 * Looks up a MessageDigest by name and rethrows an unknown algorithm as IllegalArgumentException.
 */
package app.ui.listeners;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestUtil
{
	//信息摘要
	public static MessageDigest getDigest(String algorithm)
	{
		try
		{
			return MessageDigest.getInstance(algorithm);
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalArgumentException(e);
		}
	}
}
