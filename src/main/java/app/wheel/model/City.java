package app.wheel.model;

import app.action.json.RequestParams;

/**
 * A city of the queryCityList answer: its id (asked for the next level) and its name.
 */
public class City {

    public String id;
    public String name;

    public City(RequestParams params) {
        this.id = params.getString("id");
        this.name = params.getString("name");
    }
}
