package com.selrivel.mwbox.utils;

/**
 * The same helpers as AppUtils, under the name some screens use.
 */
public class CommonUtils extends AppUtils {
}
