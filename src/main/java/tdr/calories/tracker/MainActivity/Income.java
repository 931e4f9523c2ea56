/*
 * Holds one logged food entry with its food and category ids, quantity in grams, nutrients, meal
 * index and timestamp text. Quantity is the only field that can change after construction, which
 * lets an entry's grams be edited in place.
 */
package tdr.calories.tracker.MainActivity;

/**
 * One logged food (an add_food row); kcal is already scaled to the quantity.
 */
public class Income {
    private int id, idFood, cId, meal;
    private float quantity, protein, carb, fat, kcal;
    private String name, time;

    public Income(int id, int idFood, float quantity, String name, int cId, float protein,
                  float carb, float fat, float kcal, int meal, String time) {
        this.id = id;
        this.idFood = idFood;
        this.quantity = quantity;
        this.name = name;
        this.cId = cId;
        this.protein = protein;
        this.carb = carb;
        this.fat = fat;
        this.kcal = kcal;
        this.meal = meal;
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public float getQuantity() {
        return quantity;
    }

    /**
     * Only quantity changes. kcal and the nutrient values keep what the constructor received, so a
     * caller that edits the grams has to recompute kcal itself.
     */
    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    public float getKcal() {
        return kcal;
    }
}
