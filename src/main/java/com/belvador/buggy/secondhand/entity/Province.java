package com.belvador.buggy.secondhand.entity;

import java.util.List;

/**
 * A province of the area picker's data, with its cities and each city's districts.
 */
public class Province {
    public String name;
    public List<City> city;

    /**
     * Text the picker shows for this province.
     */
    public String getPickerViewText() {
        return name;
    }

    public static class City {
        public String name;
        public List<String> area;
    }
}
