/*
 * Parses a JSON array string into a list of beans of the requested class, mapping each element
 * with Gson.
 */
package com.elnevik.xqc.main.tabMine.view_holder;

import com.google.gson.Gson;
import com.elnevik.xqc.main.tabMine.bean.RefreshAdapterBaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PraseJsonCommonImp implements PraseJson {
    @Override
    public List<? extends RefreshAdapterBaseBean> praseJsonStr(String response,
                                                Class<? extends RefreshAdapterBaseBean> type) {
        Gson gson = new Gson();
        List<RefreshAdapterBaseBean> list = new ArrayList<>();
        try {
            // The response must be a JSON array; an object or malformed text throws JSONException,
            // which is rethrown below as a RuntimeException.
            JSONArray array = new JSONArray(response);
            for (int i=0; i<array.length();i++){
                JSONObject item = array.getJSONObject(i);
                // Each element is converted back to a string so Gson can map it onto type; keys
                // with no matching field are skipped, and fields with no key keep their defaults.
                list.add(gson.fromJson(item.toString(),type));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            throw new RuntimeException("json解析异常");
        }
        // An empty array yields an empty list, never null.
        return list;
    }
}
