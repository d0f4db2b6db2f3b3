/*
 * Reads a fixed number of lines from a UTF-8 resource found next to this class.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

public final class TextResourceReader {
	
	public TextResourceReader (String name, int count) {
		resourceName = name;
		lineCount = count;
	}
	
	/**
	 * The result always has lineCount slots; slots beyond the end of the text, or for empty lines,
	 * stay null.
	 */
	public final String[] readLines () {
		// One entry per line
        String[] lines = new String[lineCount];

		try {
			InputStream iS = this.getClass().getResourceAsStream(resourceName);
			Reader r = new InputStreamReader(iS, "UTF-8");
			for (int i = 0; i < lineCount; ++i) {
				lines[i] = readLine(r);
			}
			
			try {
                iS.close();
                r.close();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
        } catch (UnsupportedEncodingException e) {
        	e.printStackTrace();
        }
		return lines;
    }
	
	private static String readLine(Reader reader)
    {
        String line = null;
        StringBuffer buffer = new StringBuffer();
        int i;
        try
        {
        	// Reading stops at '\n' (10) or end of stream and drops '\r' (13), so "\n" and "\r\n"
        	// endings give the same text. An empty line returns null, just like end of input.
        	while (((i = reader.read()) != 10) && (i != -1))
            {
        		if (i != 13)
        		{
        			buffer.append((char)i);
        		}
            }
        	if (buffer.length() == 0)
        		line = null;
        	else
        		line = buffer.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return line;
    }
	
	private String resourceName;
    
    private int lineCount;
}
