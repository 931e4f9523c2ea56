package tdr.calories.tracker.Report;

/**
 * One day of the 30-day report: its calorie goal and what remained of it.
 */
public class Day30 {
    private String date;
    private int goal, remain;

    public Day30(String date, int goal, int remain) {
        this.date = date;
        this.goal = goal;
        this.remain = remain;
    }

    public String getDate() {
        return date;
    }

    public int getGoal() {
        return goal;
    }

    public int getRemain() {
        return remain;
    }

    public String getPercent() {
        // The share of the goal used, rounded. For goal 2000 and remain 500, 1500 × 100 / 2000
        // gives "75 %". A goal of 0 divides by zero in float, giving Infinity or NaN rather than
        // an exception.
        return Math.round((goal - remain) * 100f / goal) + " %";
    }
}
