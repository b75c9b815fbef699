package ru.torteza.parser;

/**
 * Every flag is a single distinct bit, so flags are combined with bitwise OR.
 */
public final class ParserParams {

        public static final int ID1_CHECK_MAX_LEN      = 0x0040;
        public static final int ID2_CHECK_MAX_LEN      = 0x0080;
        public static final int DISABLE_XML_INCLUDES   = 0x0100;

	private ParserParams(){
	}
	/**
	 * PACK_NONE - do not use compressing templates & fields from cache
	 * PACK_ENABLE - use cached pack
	 * PACK_IGNORE_INFO - do not add info to cache if not exists 
	 * PACK_IGNORE_SUMIN - ignore @sumin, @sumout, @feeamount attribute (not put to cache)
	 */
	public static final int PACK_NONE = 0x0000;
	public static final int PACK_ENABLE = 0x0001;
	public static final int PACK_IGNORE_INFO = 0x0002;
	public static final int PACK_IGNORE_SUMIN = 0x0004;
        public static final int ID1_FIX_EMPTY          = 0x0010;
        public static final int ID2_FIX_EMPTY          = 0x0020;
	/**
	 * Check if parameter set
	 * @param params
	 * @param paramToCheck
	 * @return true if set
	 */
	public static boolean hasFlag(int params, int paramToCheck){
		// PACK_NONE is 0, so this is true when any bit of paramToCheck is set. For example,
		// hasFlag(0x11, ID1_FIX_EMPTY) is true.
		return ((params & paramToCheck) != PACK_NONE);
	}
}
