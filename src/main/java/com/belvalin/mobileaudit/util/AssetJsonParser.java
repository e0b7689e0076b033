/*
 * Reads a text asset into one string and turns JSON array text into lists of TimeEntity or
 * CountyEntity. Each array element goes through Gson one object at a time. No method throws:
 * errors are printed and whatever was built so far is returned.
 */
package com.belvalin.mobileaudit.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.belvalin.mobileaudit.model.CountyEntity;
import com.belvalin.mobileaudit.model.TimeEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;

public class AssetJsonParser {

    public static String readAssetText(Context ctx, String fileName) {
        StringBuilder jsonData = new StringBuilder();
        try {
            AssetManager assetManager = ctx.getAssets();
            BufferedReader br = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            String line;
            // readLine drops line breaks and lines are joined with nothing between them, so "a\nb"
            // becomes "ab".
            while ((line = br.readLine()) != null) {
                jsonData.append(line);
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If open or read throws IOException, the text read so far is returned; a missing file
        // gives "".
        return jsonData.toString();
    }

    public static ArrayList<TimeEntity> parseTimeEntities(String timeEntitiesJson) {
        ArrayList<TimeEntity> timeEntities = new ArrayList<>();
        try {
            // Text that is not a JSON array throws here, and the method returns an empty list.
            JSONArray jsonArray = new JSONArray(timeEntitiesJson);
            Gson gson = new Gson();
            for (int i = 0; i < jsonArray.length(); ++i) {
                // optJSONObject gives null for an element that is not an object, and toString then
                // throws. The loop stops, so [{...}, 5, {...}] yields only the first entity.
                TimeEntity entity = gson.fromJson(jsonArray.optJSONObject(i).toString(), TimeEntity.class);
                timeEntities.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeEntities;
    }

    public static ArrayList<CountyEntity> parseCountyEntities(String countyEntitiesJson) {
        ArrayList<CountyEntity> countyEntities = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(countyEntitiesJson);
            Gson gson = new Gson();
            for (int i = 0; i < jsonArray.length(); ++i) {
                // Same rules as the time list: an element that is not an object ends parsing and
                // keeps the earlier entries.
                CountyEntity entity = gson.fromJson(jsonArray.optJSONObject(i).toString(), CountyEntity.class);
                countyEntities.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return countyEntities;
    }

}
