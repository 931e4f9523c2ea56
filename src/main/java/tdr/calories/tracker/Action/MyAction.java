/*
 * Holds one activity row, including its category id c_id. It is Serializable so Action_Adapter can
 * put a whole instance into a fragment's arguments Bundle.
 */
package tdr.calories.tracker.Action;

import java.io.Serializable;

/**
 * One action row; code is its MET value.
 */
public class MyAction implements Serializable {
    private int id, c_id, type;
    private float code;
    private String name_a, des;

    public MyAction(int id, int c_id, float code, String name_a, String des, int type) {
        this.id = id;
        this.c_id = c_id;
        this.code = code;
        this.name_a = name_a;
        this.des = des;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public int getC_id() {
        return c_id;
    }

    /**
     * For example, Jogging at 7.0 gives 7.0 × 0.5 h × 68.04 kg = 238.14 kcal in the calculator.
     */
    public float getCode() {
        return code;
    }

    public String getName_a() {
        return name_a;
    }
}
