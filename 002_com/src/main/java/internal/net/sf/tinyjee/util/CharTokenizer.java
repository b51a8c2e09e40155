/*
 * Splits characters read from a Reader into tokens separated by any character of a delimiter
 * string, peeking one char at a time with mark/reset. hasMoreTokens skips delimiters and then
 * peeks for remaining input. nextToken collects characters into a shared buffer up to the next
 * delimiter; when delimiters are returned, it can instead hand back one delimiter as its own
 * token. isAtDelimiter records whether delimiters were already skipped between the two calls. The
 * iterator wraps both calls and rethrows IOException as RuntimeException.
 */
package internal.net.sf.tinyjee.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class CharTokenizer implements Iterable<String>
{
	public static final String REVISION = "$Revision$";

    private Reader reader;
    private StringBuilder current = new StringBuilder();
    private boolean isAtDelimiter = false;
    private String delimiters;
    private boolean retDelims;

    /**
     * Highest delimiter char; any character above it skips the indexOf search.
     */
    private int maxDelimCodePoint;

    private void setMaxDelimCodePoint() 
	{
        if (delimiters == null) 
		{
            maxDelimCodePoint = 0;
            return;
        }
        int m = 0;
        int c;
        for (int i = 0; i < delimiters.length(); i += Character.charCount(c))
		{
            c = delimiters.charAt(i);
            // Surrogate halves are refused because input is read as single chars; this also keeps
            // charCount at 1 for each step.
            if (c >= 0xD800 && c <= 0xDFFF) 
			{
                throw new IllegalArgumentException("This implementation doesn't support surrogates (UNICODE > 16bit)");
            }
            if (m < c)
			{
                m = c;
            }
        }
        maxDelimCodePoint = m;
    }

    public CharTokenizer(Reader input, String delim, boolean returnDelims) 
	{
		// Every read path relies on mark/reset, so a reader without mark support is wrapped in a
		// BufferedReader.
		if (!input.markSupported()) input = new BufferedReader(input); // we use mark...

        reader = input;
        delimiters = delim;    
        retDelims = returnDelims;
        setMaxDelimCodePoint();
    }

    public CharTokenizer(Reader input, String delim)
	{
        this(input, delim, false);
    }

    public CharTokenizer(Reader input)
	{
        this(input, " \t\n\r\f", false);
    }

    private void skipDelimiters() throws IOException
	{
        if (delimiters == null) throw new NullPointerException();
		// With retDelims true the loop body never runs, so delimiters stay in the stream for
		// scanToken to return.
		while (!retDelims) 
		{
			reader.mark(1);
			int c = reader.read();
			if (c == -1) break;
			if (c <= maxDelimCodePoint && delimiters.indexOf(c) >= 0) continue;
			// The first non-delimiter is pushed back so that scanToken starts with it.
			reader.reset();
			break;
		}
		isAtDelimiter = true;
	}
	
	private int scanToken() throws IOException
	{
		boolean maybeDelim = true;
		while (true) 
		{
			reader.mark(1);
			int c = reader.read();
			if (c == -1) break;
			if (c <= maxDelimCodePoint && delimiters.indexOf(c) >= 0) 
			{
				reader.reset();
				break;
			}
			current.append((char)c);
			maybeDelim = false;
		}
		// maybeDelim stays true only when nothing was appended, meaning the scan stopped at once
		// on a delimiter or at end of input.
		isAtDelimiter = maybeDelim;
		if (retDelims && maybeDelim) 
		{
			reader.mark(1);
			int c = reader.read();
			if (c <= maxDelimCodePoint && delimiters.indexOf(c) >= 0) return c;
			reader.reset();
		}
		return -1;
	}

	public boolean hasMoreTokens() throws IOException
	{
		skipDelimiters();
		reader.mark(1); // peek one char without consuming it
		boolean hasMore = (reader.read() != -1);
		reader.reset();
		return hasMore;
	}

	public String nextToken() throws IOException
	{
		if (!isAtDelimiter) skipDelimiters();
		int delimiterChar = scanToken();
		// With delimiters returned, a ',' comes back as the token "," and the buffer is left as it
		// was.
		if (delimiterChar != -1) return String.valueOf((char)delimiterChar);
		String token = current.toString();
		// An empty buffer means no token was found, for example at end of input.
		if (token.length() == 0) throw new NoSuchElementException();
		current.setLength(0); // try to clear the buffer
		current.ensureCapacity(128); // just some dummy value here
		return token;
	}

	public Iterator<String> iterator()
	{
		return new Iterator<String>()
		{
			public boolean hasNext()
			{
				try
				{
					return hasMoreTokens();
				}
				catch (IOException ioe)
				{
					throw new RuntimeException(ioe);
				}
			}

			public String next()
			{
				try
				{
					return nextToken();
				}
				catch (IOException ioe)
				{
					throw new RuntimeException(ioe);
				}
			}

			public void remove()
			{
				throw new UnsupportedOperationException();
			}
		};
	}
}
