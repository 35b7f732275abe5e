package com.common.theone.utils.cache;

import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.utils.data.MmkvUtils;
import com.common.theone.utils.device.DDMHSystemUtil;
import com.common.theone.utils.string.StringUtils;

import java.io.Serializable;

/**
 * Cached key values of the SDK, filled from the manifest's meta-data on first use.
 */
public class ACacheUtil {

    public static String getKeyValue(String key) {
        String value = ACache.get(TheoneSDKApplication.getContext()).getAsString(key);
        return value == null ? "" : value;
    }

    public static void putKeyValue(String key, String value) {
        ACache.get(TheoneSDKApplication.getContext()).put(key, value);
    }

    /**
     * The cached value wins; without one, the meta-data value is cached and returned.
     */
    public static String getKeyValueOrMetaWithPut(String key, String metaName) {
        String value = getKeyValue(key);
        if (StringUtils.isNotEmpty(value)) {
            return value;
        }
        value = DDMHSystemUtil.getKeyMetaValue(TheoneSDKApplication.getContext(), metaName);
        if (StringUtils.isNotEmpty(value)) {
            putKeyValue(key, value);
        }
        return value;
    }

    /**
     * Kept twice: as an object in ACache and as JSON in MMKV, which readers try next.
     */
    public static void put(String key, Serializable value) {
        ACache.get(TheoneSDKApplication.getContext()).put(key, value);
        MmkvUtils.getInstance().encodeObject(key, value);
    }
}
