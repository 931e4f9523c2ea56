/*
 * An immutable value for one food, with its energy and nutrient values. The constructor takes
 * kcal, fat, protein, carb in that order, so a caller that maps table columns must keep fat before
 * protein. For example, Apple has 52 kcal per 100 g, so 150 g of it is logged as 78 kcal.
 */
package tdr.calories.tracker.Food;

/**
 * One food_en row; the values are per 100 g, in the table's column order.
 */
public class Food {
    private int id, c_id, type;
    private String title;
    private float kcal, fat, protein, carb;

    public Food(int id, int c_id, String title, float kcal, float fat, float protein, float carb,
                int type) {
        this.id = id;
        this.c_id = c_id;
        this.title = title;
        this.kcal = kcal;
        this.fat = fat;
        this.protein = protein;
        this.carb = carb;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public int getC_id() {
        return c_id;
    }

    public String getTitle() {
        return title;
    }

    public float getProtein() {
        return protein;
    }

    public float getCarb() {
        return carb;
    }

    public float getFat() {
        return fat;
    }

    public float getKcal() {
        return kcal;
    }
}
