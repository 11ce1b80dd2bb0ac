/*
 * Plain holder for a tehsil record: its id, its name and the id of the district it belongs to,
 * each read and written through a getter and setter pair that does no checks.
 */
package com.cydarix.anseva311;

public class Tehsil {

    public int getDistrict_id() {
        return district_id;
    }

    public int getTehsil_id() {
        return tehsil_id;
    }

    public String getTehsil_name() {
        return tehsil_name;
    }

    public void setDistrict_id(int district_id) {
        this.district_id = district_id;
    }

    public void setTehsil_id(int tehsil_id) {
        this.tehsil_id = tehsil_id;
    }

    public void setTehsil_name(String tehsil_name) {
        this.tehsil_name = tehsil_name;
    }

    private int district_id;
    private int tehsil_id;
    private  String tehsil_name;


}
