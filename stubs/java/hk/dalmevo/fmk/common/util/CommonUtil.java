package hk.dalmevo.fmk.common.util;

import java.util.Map;

/**
 * Stand-in for the maker's framework class of the same name, which is not available here. Holds
 * only the member this project calls.
 */
public class CommonUtil {

	public static boolean isNullOrEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}
}
