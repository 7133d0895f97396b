/*
 * Converts between byte arrays and text in the standard Base64 alphabet (A–Z, a–z, 0–9, '+', '/')
 * with '=' padding. The static block fills encodeTable and decodeTable when the class loads, so
 * both public methods can rely on them. encode cuts the input into 24-bit groups and pads the last
 * partial group. decode first squeezes whitespace out of a char copy, then decodes four characters
 * at a time, with the last quartet handled on its own to check padding. Null input gives null from
 * both methods, and decode also returns null for malformed text.
 */
package com.rendator.insurance.util;

public final class Base64 {
	
	/**
	 * Maps each 6-bit value 0–63 to its output character.
	 */
	private static final char[] encodeTable;
	
    /**
     * Indexed by a character code below 128, holding its 6-bit value or -1; isBase64Char checks c
     * < 128 before indexing so larger chars never overrun it.
     */
    private static final byte[] decodeTable;
    
    /**
     * Compacts the array in place by shifting non-whitespace characters to the front, and returns
     * how many remain; slots past that count hold stale characters. For "ab c" the array becomes
     * "abcc" and 3 is returned.
     */
    private static int stripWhitespace(char[] data)
    {
        if (data == null)
        {
            return 0;
        }
        int bytesCopied = 0;
        int length = data.length;
        for (int i = 0; i < length; i++)
        {
            if (!isWhitespace(data[i]))
            {
                data[bytesCopied++] = data[i];
            }
        }
        return bytesCopied;
    }

    public static String encode(byte[] in){
        int iLen;
        // Check special case
        if (in == null){
        	return null;
        }
        iLen = in.length;
        // Output has four characters per started 24-bit group: 5 bytes = 40 bits gives groupCount
        // 1 and tailCount 16, so 8 characters.
        int bitCount = iLen << 3; // bytes * 8
        int tailCount = bitCount % 24;
        int groupCount = bitCount / 24;
        int outDataLen = (tailCount != 0) ? ((groupCount + 1) << 2) : (groupCount << 2);
        char out[] = new char[outDataLen];
        int ip = 0;
        int op = 0;
        for (int i = 0; i < groupCount; i++){
            byte i_0 = in[ip++];
            byte i_1 = in[ip++];
            byte i_2 = in[ip++];
            byte o_1 = (byte)(i_1 & 0xf);
            byte o_0 = (byte)(i_0 & 0x3);
            // Java shifts bytes arithmetically, so for a negative byte the copied sign bits are
            // cleared by XOR with 0xc0 (0xf0 and 0xfc for shifts of 4 and 6); for 0xFF this gives
            // 63, an index in 0–63.
            byte o_012 = ((i_0 & -128) == 0) ? (byte)(i_0 >> 2) : (byte)(i_0 >> 2 ^ 0xc0);
            byte o_112 = ((i_1 & -128) == 0) ? (byte)(i_1 >> 4) : (byte)(i_1 >> 4 ^ 0xf0);
            byte o_212 = ((i_2 & -128) == 0) ? (byte)(i_2 >> 6) : (byte)(i_2 >> 6 ^ 0xfc);
            
            // Three bytes become four indices: the top six bits of byte 0; its low two bits with
            // the top four of byte 1; the low four of byte 1 with the top two of byte 2; then the
            // low six of byte 2.
            out[op++] = encodeTable[o_012];
            out[op++] = encodeTable[o_112 | o_0 << 4];
            out[op++] = encodeTable[o_212 | o_1 << 2];
            out[op++] = encodeTable[i_2 & 0x3f];
        }

        // tailCount can only be 0, 8 or 16: one leftover byte adds two characters and "==", two
        // leftover bytes add three characters and "=".
        switch (tailCount){
        case 8: // 1 left
            byte i_0 = in[ip++];
            byte o_0 = (byte)(i_0 & 0x3);
            byte o_01 = ((i_0 & -128) == 0) ? (byte)(i_0 >> 2) : (byte)(i_0 >> 2 ^ 0xc0);
            out[op++] = encodeTable[o_01];
            out[op++] = encodeTable[o_0 << 4];
            out[op++] = '=';
            out[op++] = '=';
            break;
        case 16: // 2 lefts
            byte i_0_16 = in[ip++];
            byte i_1_16 = in[ip++];
            byte o_0_16 = (byte)(i_1_16 & 0xf);
            byte o_1_16 = (byte)(i_0_16 & 0x3);
            byte o_1_012 = ((i_0_16 & -128) == 0) ? (byte)(i_0_16 >> 2) : (byte)(i_0_16 >> 2 ^ 0xc0);
            byte o_1_112 = ((i_1_16 & -128) == 0) ? (byte)(i_1_16 >> 4) : (byte)(i_1_16 >> 4 ^ 0xf0);
            out[op++] = encodeTable[o_1_012];
            out[op++] = encodeTable[o_1_112 | o_1_16 << 4];
            out[op++] = encodeTable[o_0_16 << 2];
            out[op++] = '=';
            break;
        default:
            break;
        }
        return new String(out);
    }

    private static boolean isWhitespace(char c)
    {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }

    public static byte[] decode(String s){
        if (s == null)
        {
            return null;
        }
        // toCharArray gives a copy, so stripping whitespace in place leaves s untouched.
        char data[] = s.toCharArray();
        int len = stripWhitespace(data);
        // Without whitespace the text must be whole four-character quartets, or null is returned.
        if (len % 4 != 0)
        {
            return null;
        }
        int tailsLen;
        int maxTails;
        // Once text remains after the empty check, tailsLen is 1, so the loop decodes all quartets
        // except the last, which is handled after it.
        tailsLen = data.length != 0 ? 1 : 0;
        maxTails = len / 4;
        if (maxTails == 0)
            return new byte[0];
        // Sized for full quartets; padded endings are copied into a shorter array below.
        byte out[] = new byte[maxTails * 3];
        int ip = 0;
        int op = 0;
        for (int i = 0; i < maxTails - tailsLen; i++){
        	char c0 = data[ip++];
            char c1 = data[ip++];
            char c2 = data[ip++];
            char c3 = data[ip++];
            // Any character outside the alphabet, '=' included, in a non-final quartet makes the
            // whole decode return null.
            if(!isBase64Char(c0))return null;
            if(!isBase64Char(c1))return null;
            if(!isBase64Char(c2))return null;
            if(!isBase64Char(c3))return null;
            byte b0 = decodeTable[c0];
            byte b1 = decodeTable[c1];
            byte b2 = decodeTable[c2];
            byte b3 = decodeTable[c3];
            // Decoded values are 0–63, so the right shifts bring in no sign bits, and the byte
            // cast drops what b2 << 6 pushes past eight bits. "TWFu" gives 19, 22, 5, 46 and bytes
            // 77, 97, 110.
            out[op++] = (byte)(b0 << 2 | b1 >> 4);
            out[op++] = (byte)((b1 & 0xf) << 4 | b2 >> 2 & 0xf);
            out[op++] = (byte)(b2 << 6 | b3 & 0x3f);
        }
        // The final quartet: its first two characters must be in the alphabet, or null is
        // returned.
        char c0 = data[ip++];
        char c1 = data[ip++];
        if (isBase64Char(c0) && isBase64Char(c1))
        {
            byte b0 = decodeTable[c0];
            byte b1 = decodeTable[c1];
            char c2 = data[ip++];
            char c3 = data[ip++];
            // No padding: three full bytes, so out is returned at full size.
            if (isBase64Char(c2) && isBase64Char(c3))
            {
                byte b2 = decodeTable[c2];
                byte b3 = decodeTable[c3];
                out[op++] = (byte)(b0 << 2 | b1 >> 4);
                out[op++] = (byte)((b1 & 0xf) << 4 | b2 >> 2 & 0xf);
                out[op++] = (byte)(b2 << 6 | b3 & 0x3f);
                return out;
            }
            // "xx==" holds one byte; the low four bits of the second character must be zero, or
            // the text is rejected.
            if (isPadding(c2) && isPadding(c3))
            {
                if ((b1 & 0xf) != 0)
                {
                    return null;
                } else
                {
                    // tmp keeps the bytes of all earlier quartets, and op already points just past
                    // them.
                    byte tmp[] = new byte[(maxTails - 1) * 3 + 1];
                    System.arraycopy(out, 0, tmp, 0, (maxTails - 1) * 3);
                    tmp[op] = (byte)(b0 << 2 | b1 >> 4);
                    return tmp;
                }
            }
            // "xxx=" holds two bytes; the low two bits of the third character must be zero.
            if (!isPadding(c2) && isPadding(c3))
            {
                byte b2 = decodeTable[c2];
                if ((b2 & 3) != 0)
                {
                    return null;
                } else
                {
                    byte tmp[] = new byte[(maxTails - 1) * 3 + 2];
                    System.arraycopy(out, 0, tmp, 0, (maxTails - 1) * 3);
                    tmp[op++] = (byte)(b0 << 2 | b1 >> 4);
                    tmp[op] = (byte)((b1 & 0xf) << 4 | b2 >> 2 & 0xf);
                    return tmp;
                }
            } else
            {
                // Any other mix, such as '=' followed by a letter, is rejected.
                return null;
            }
        } else
        {
            return null;
        }
    }

    private static boolean isPadding(char octect)
    {
        return octect == '=';
    }

    private static boolean isBase64Char(char octect){
        return octect < 128 && decodeTable[octect] != -1;
    }

    static{
        // Maps by ASCII code: 'A'–'Z' (65–90) to 0–25, 'a'–'z' (97–122) to 26–51, '0'–'9' (48–57)
        // to 52–61, '+' (43) to 62 and '/' (47) to 63; encodeTable holds the same mapping
        // reversed.
        decodeTable = new byte[128];
        encodeTable = new char[64]; 
        // Every code starts at -1, so any character not set below, '=' included, counts as outside
        // the alphabet.
        for(int j = 0; j < 128; j++){
            decodeTable[j] = -1;
        }
        for(int j = 90; j >= 65; j--){
            decodeTable[j] = (byte)(j - 65);
        }
        for(int j = 122; j >= 97; j--){
            decodeTable[j] = (byte)(j - 97 + 26);
        }
        for(int j = 57; j >= 48; j--){
            decodeTable[j] = (byte)(j - 48 + 52);
        }
        decodeTable[43] = 62;
        decodeTable[47] = 63;
        for(int j = 0; j <= 25; j++){
            encodeTable[j] = (char)(65 + j);
        }
        int k;
        for(k = 26; k <= 51; k++){
            encodeTable[k] = (char)(97 + (k - 26));
        }
        for(k = 52; k <= 61; k++){
            encodeTable[k] = (char)(48 + (k - 52));
        }
        encodeTable[62] = 43;
        encodeTable[63] = 47;
    }
}
