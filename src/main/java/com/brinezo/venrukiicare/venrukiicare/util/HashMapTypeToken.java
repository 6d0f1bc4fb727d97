/*
 * Captures HashMap<String, Object> as a runtime Type for Gson.
 */
package com.brinezo.venrukiicare.venrukiicare.util;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

final class HashMapTypeToken extends TypeToken<HashMap<String, Object>> {
}
