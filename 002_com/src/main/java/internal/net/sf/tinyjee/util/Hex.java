/*
 * Converts bytes to lowercase hex text and back. Encoders write to an Appendable, a String or a
 * ByteBuffer, and the String and unchecked Appendable forms delegate to the checked Appendable
 * variant. Decoders read a CharSequence or a ByteBuffer and accept digits with either case of a to
 * f. Both decode paths look up characters through the nibble table, which the static initializer
 * must fill before any call.
 */
package internal.net.sf.tinyjee.util;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Class for converting bytes to and from a human-readable hex format. All methods
 * come with an immediate version and one that uses an {@link Appendable} as its
 * output. The latter versions can be used to avoid multiple object allocations.
 * </p>
 */
@SuppressWarnings({"unchecked", "cast"})
public class Hex {

	// Indexed by a 4-bit value from 0 to 15, so each entry is the hex digit for that nibble.
	private static final char[] hexChar = new char[] {'0', '1', '2', '3', '4',
			'5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

	// ASCII byte forms of hexChar, used where output goes into a ByteBuffer.
	private static final byte[] hexCharBytes;

	// Indexed by character code; holds the nibble value for hex digits and -1 for every other
	// code.
	private static byte[] correspondingNibble;

	private static byte nibble(int c)
	{
		// Codes outside the table, such as a negative byte read from a ByteBuffer or anything
		// above 'f', map to -1 as well.
		return (c >= 0 && c < correspondingNibble.length) ? correspondingNibble[c] : (byte)-1;
	}

	public static String encode(byte[] source)
	{
		// Each input byte yields exactly two characters, so the builder never has to grow.
		return encode(source, new StringBuilder(source.length * 2)).toString();
	}
	
	public static <A extends Appendable> A encode(byte[] source, A target)
	{
		try
		{
			return encode(target, source);
		}
		catch (IOException ex)
		{
			// The only checked failure here is from the Appendable, and it is rethrown unchecked.
			throw new RuntimeException(ex);
		}
	}
	
	public static <A extends Appendable> A encode(A target, byte[] source)
		throws IOException
	{
		return encode(target, source, 0, source.length);
	}
	
	public static <A extends Appendable> A encode(byte[] source, int off, int len, A target)
	{
		try
		{
			return encode(target, source, off, len);
		}
		catch (IOException ex)
		{
			throw new RuntimeException(ex);
		}
	}

	public static <A extends Appendable> A encode(A target, byte[] source, int off, int len)
		throws IOException
	{
		for (int i = off; i < off + len; i++)
		{
			// The mask keeps the high nibble after sign extension; for 0x3c, (0x3c & 0xf0) >>> 4
			// is 3 and 0x3c & 0xf is 12, giving "3c".
			target.append(hexChar[(source[i] & 0xf0) >>> 4]);
			target.append(hexChar[source[i] & 0xf]);
		}
		return target;
	}

	public static ByteBuffer encode(byte[] source, ByteBuffer target)
	{
		return encode(source, 0, source.length, target);
	}
	
	public static ByteBuffer encode(byte[] source, int off, int len, ByteBuffer target)
	{
		// Checked up front so that no partial output is written when space runs out.
		if (target.remaining() < len * 2)
		{
			throw new IllegalArgumentException(
				"Buffer overflow in target. No room for " + len + " bytes");
		}

		// An array-backed buffer is written directly at arrayOffset plus position, then the
		// position is advanced once. The other branch uses relative puts, which advance the
		// position themselves.
		if (target.hasArray())
		{
			byte[] bytes = target.array();
			int tI = target.arrayOffset() + target.position();
			for (int i = off; i < off + len; i++)
			{
				bytes[tI] = hexCharBytes[(source[i] & 0xf0) >>> 4];
				bytes[tI + 1] = hexCharBytes[source[i] & 0xf];
				tI += 2;
			}
			target.position(target.position() + len * 2);
		}
		else
		{
			byte[] encodedByte = new byte[2];
			for (int i = off; i < off + len; i++)
			{
				encodedByte[0] = hexCharBytes[(source[i] & 0xf0) >>> 4];
				encodedByte[1] = hexCharBytes[source[i] & 0xf];
				target.put(encodedByte);
			}
		}
		return target;
	}
	
	public static byte[] decode(CharSequence s)
	{
		return decode(null, s);
	}
	
	public static byte[] decode(CharSequence source, byte[] target)
	{
		return decode(target, source);
	}
	
	public static byte[] decode(byte[] target, CharSequence source)
	{
		int sourceLength = source.length();
		int targetLength = sourceLength / 2;
		if ((sourceLength & 1) != 0)
		{
			throw new IllegalArgumentException(
				"fromString requires an even number of hex characters");
		}
		byte[] result;
		// A caller's array is reused only when its length matches exactly; otherwise a new array
		// is returned.
		if ((target == null) || (target.length != targetLength))
		{
			result = new byte[targetLength];
		}
		else
		{
			result = target;
		}
		
		byte high, low;
		for (int i = 0, j = 0; i < sourceLength; i += 2, j++)
		{
			high = nibble(source.charAt(i));
			low = nibble(source.charAt(i + 1));
			if (high == -1 || low == -1)
			{
				// reject invalid characters
				throw new IllegalArgumentException(
					"Invalid hex characters in '" 
					+ source.subSequence(i, i + 1) + "'");
			}
			// For "3c", high is 3 and low is 12, so (3 << 4) | 12 gives 60.
			result[j] = (byte)((high << 4) | low);
		}

		return result;
	}
	
	public static byte[] decode(ByteBuffer source)
	{
		return decode(source, null, 0);
	}
	
	public static byte[] decode(ByteBuffer source, byte[] target, int off)
	{
		int sourceLength = source.remaining();
		int targetLength = sourceLength / 2;
		
		if ((sourceLength & 1) != 0)
		{
			throw new IllegalArgumentException(
				"fromString requires an even number of hex characters");
		}
		// A negative offset is treated as 0.
		if (off < 0)
		{
			off = 0;
		}
		if (target == null)
		{
			// The new array reserves off leading bytes, which stay zero.
			target = new byte[targetLength + off];
		}

		if (target.length < (targetLength + off))
		{
			throw new IllegalArgumentException(
				"The given target does not offer enough space for " 
				+ targetLength + " bytes, at offset " + off + ".");
		}

		byte high, low;
		byte[] sourceArray = source.hasArray() ? source.array() : null;
		// Array reads do not move the buffer position, so the position is set to the limit after
		// the loop.
		int sOff = sourceArray != null ? source.arrayOffset() + source.position() : 0;
		for (int i = 0, j = off; i < sourceLength; i += 2, j++)
		{
			if (sourceArray == null)
			{
				high = nibble(source.get());
				low = nibble(source.get());
			}
			else
			{
				high = nibble(sourceArray[sOff + i]);
				low = nibble(sourceArray[sOff + i + 1]);
			}
			if (high == -1 || low == -1)
			{
				// reject invalid chars
				throw new IllegalArgumentException(
					"Invalid hex characters in '" 
					+ source.asCharBuffer().toString() + "'");
			}
			target[j] = (byte)((high << 4) | low);
		}
		if (sourceArray != null)
		{
			// Ensure the read source has been dealt with
			source.position(source.limit());
		}

		return target;
	}
	
	static
	{
		// 103 entries reach 'f', which has code 102, the highest hex digit code.
		correspondingNibble = new byte[103];
		for (int i = 0; i <= 102; i++)
		{
			correspondingNibble[i] = (byte)-1;
		}
		for (int i = '0'; i <= '9'; i++)
		{
			correspondingNibble[i] = (byte)(i - '0');
		}
		for (int i = 'A'; i <= 'F'; i++)
		{
			correspondingNibble[i] = (byte)(i - 'A' + 10);
		}
		for (int i = 'a'; i <= 'f'; i++)
		{
			correspondingNibble[i] = (byte)(i - 'a' + 10);
		}

		// Derived from hexChar so that the char and byte encoders emit the same digits.
		hexCharBytes = new byte[] {
			(byte)hexChar[0],  
			(byte)hexChar[1],  
			(byte)hexChar[2],  
			(byte)hexChar[3],  
			(byte)hexChar[4],  
			(byte)hexChar[5],  
			(byte)hexChar[6],  
			(byte)hexChar[7],  
			(byte)hexChar[8],  
			(byte)hexChar[9],  
			(byte)hexChar[10],  
			(byte)hexChar[11],  
			(byte)hexChar[12],  
			(byte)hexChar[13],  
			(byte)hexChar[14],  
			(byte)hexChar[15]
		}; 
	}
}
