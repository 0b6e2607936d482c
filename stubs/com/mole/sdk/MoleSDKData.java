// Stand-in for the Unity host's MoleSDKData: a JSON key/value holder passed between game and SDK.
package com.mole.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class MoleSDKData {

    public static class BaseData {
        private JSONObject data = new JSONObject();

        public void SetData(String key, String value) {
            try {
                data.put(key, value);
            } catch (JSONException e) {
                MoleLog.e("SetData " + key + ": " + e);
            }
        }

        public String GetData(String key) {
            return data.optString(key, "");
        }

        public int GetInt(String key) {
            return data.optInt(key, 0);
        }

        public float GetFloat(String key) {
            return (float) data.optDouble(key, 0);
        }

        public void StringToData(String json) {
            try {
                data = new JSONObject(json);
            } catch (JSONException e) {
                MoleLog.e("StringToData: " + e);
            }
        }

        public String DataToString() {
            return data.toString();
        }
    }

    public static class PayInfoData extends BaseData {
    }
}
