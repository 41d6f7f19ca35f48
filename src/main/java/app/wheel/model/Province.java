package app.wheel.model;

import app.action.json.RequestParams;

/**
 * A province of the queryCityList answer: its id (asked for the next level) and its name.
 */
public class Province {

    public String id;
    public String name;

    public Province(RequestParams params) {
        this.id = params.getString("id");
        this.name = params.getString("name");
    }
}
