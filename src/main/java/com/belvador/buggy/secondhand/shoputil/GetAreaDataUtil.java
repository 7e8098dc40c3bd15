/*
 * initJsonData must run before the getters, which hand out the live lists it fills; until then, or
 * if the asset cannot be read or parsed, they stay empty. Each parsed province adds one entry to
 * each list at the same index, which keeps the three lists aligned.
 */
package com.belvador.buggy.secondhand.shoputil;

import android.content.Context;

import com.belvador.buggy.secondhand.entity.Province;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the province/city/district data (assets/province.json) into the three parallel lists of
 * the area picker: getCitys().get(p) are the cities of getProvinces().get(p), and
 * getAreas().get(p).get(c) the districts of that city.
 */
public class GetAreaDataUtil {

    private ArrayList<Province> provinces = new ArrayList<>();
    private ArrayList<ArrayList<String>> citys = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> areas = new ArrayList<>();

    /**
     * Appends rather than replaces, so a second call adds every province again after the first
     * set.
     */
    public void initJsonData(Context context) {
        List<Province> list;
        try {
            Reader reader = new InputStreamReader(context.getAssets().open("province.json"), "UTF-8");
            list = new Gson().fromJson(reader, new TypeToken<List<Province>>() {
            }.getType());
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing is added before parsing succeeds, so a failed read leaves the lists as they
            // were instead of partly filled.
            return;
        }
        for (Province province : list) {
            provinces.add(province);
            ArrayList<String> cityNames = new ArrayList<>();
            ArrayList<ArrayList<String>> cityAreas = new ArrayList<>();
            for (Province.City city : province.city) {
                cityNames.add(city.name);
                // Copies the district list, so later edits to areas do not touch the parsed
                // Province.
                cityAreas.add(new ArrayList<>(city.area));
            }
            citys.add(cityNames);
            areas.add(cityAreas);
        }
    }

    public ArrayList<Province> getProvinces() {
        return provinces;
    }

    public ArrayList<ArrayList<String>> getCitys() {
        return citys;
    }

    public ArrayList<ArrayList<ArrayList<String>>> getAreas() {
        return areas;
    }
}
