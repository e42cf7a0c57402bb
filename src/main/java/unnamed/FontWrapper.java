package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Wrapper class for Font. In non-release builds, string widths of text
 * containing line breaks are reported as an error.
 */
public final class FontWrapper 
{
	/** The inline Font. */
	public Font font = null;

	/**
	 * @param f is some Font 
	 */
	public FontWrapper ( Font f )
	{
		font = f;
	}
	
	
	/**
	 * Create a FontWrapper.
	 * 
	 * @param fontFace - The face to be used. Is an Font.FACE_XXX constant.
	 * @param fontStyle - The requested style. Is an Font.STYLE_XXX constant.
	 * @param fontSize - The size to be used. Is an Font.SIZE_XXX constant.
	 * 
	 * @return The created FontWrapper
	 */
	public static FontWrapper create ( int fontFace, int fontStyle, int fontSize )
	{
		Font f = Font.getFont ( fontFace, fontStyle, fontSize );
		return new FontWrapper ( f );
	}
	
	/**
	 * Return the font height.
	 * 
	 * @return The font height in pixels
	 */
	public final int getHeight()
	{
		return font.getHeight();
	}
	
	/**
	 * Return the width of the string drawn with this font.
	 * Returns 0 for text with line breaks in non-release builds.
	 * 
	 * @param string to measure
	 * @return width in pixels
	 */
	public final int getStringWidth ( String string )
	{
		// Only non-release builds scan the text: any '\n' or '\r' logs an error and returns width
		// 0. Release builds skip the scan and measure the text as given, so one string can measure
		// differently per build. An empty string skips the scan.
		if ( !Configuration.isBuildRelease() && 
			 string.length() > 0 )
		{
			for ( int i = 0; i < string.length(); i++ )
			{
				if ( string.charAt(i) == '\n' || string.charAt(i) == '\r' )
				{
					DebugLog.log ( 0, "KumFont: stringWidth() "+
						"called for text that includes line-break(s)" );
					return 0;
				}
			}
		}

		return font.stringWidth ( string );
	}
	
	/**
	 * Return the width of a substring drawn with this font.
	 *
	 * @param string the text containing the substring
	 */
	public final int getSubstringWidth ( String string, int offset, int len )
	{
		// No line-break check is made here in any build.
		return font.substringWidth ( string, offset, len );
	}
}
