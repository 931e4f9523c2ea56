/*
 * An immutable record of one logged exercise: its group, the minutes spent, the referenced
 * exercise id, and the kcal it burned. For example, 7 MET for 45 min at 60 kg gives 7 × 0.75 × 60
 * = 315 kcal.
 */
package tdr.calories.tracker.MainActivity;

/**
 * One logged exercise (an add_exercise row) with the kcal it burned.
 */
public class Expense {
    private int id, group, minute, exerciseId;
    private String name;
    private float kcal;

    public Expense(int id, int group, int minute, String name, int exerciseId, float kcal) {
        this.id = id;
        this.group = group;
        this.minute = minute;
        this.name = name;
        this.exerciseId = exerciseId;
        this.kcal = kcal;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getMinute() {
        return minute;
    }

    public float getKcal() {
        return kcal;
    }
}
