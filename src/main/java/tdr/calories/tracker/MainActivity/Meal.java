/*
 * Holds one meal group for the food list: an icon resource id, a display name, the group's
 * kilocalorie total already rounded and stored as text, and the Income entries that make it up.
 */
package tdr.calories.tracker.MainActivity;

import java.util.List;

public class Meal {
    private int imgMeal;
    private String nameMeal;
    /**
     * Text rather than a number, since Frag_Main rounds and formats the total before building each
     * Meal.
     */
    private String kcal;

    private List<Income> tags;
    public Meal(int imgMeal, String nameMeal, String kcal, List<Income> tags) {
        this.imgMeal = imgMeal;
        this.nameMeal = nameMeal;
        this.kcal = kcal;
        this.tags = tags;
    }
    public int getImgMeal() {
        return imgMeal;
    }
    public void setImgMeal(int imgMeal) {
        this.imgMeal = imgMeal;
    }
    public String getNameMeal() {
        return nameMeal;
    }
    public void setNameMeal(String nameMeal) {
        this.nameMeal = nameMeal;
    }
    public String getKcal() {
        return kcal;
    }
    public void setKcal(String kcal) {
        this.kcal = kcal;
    }

    public List<Income> getTags() {
        return tags;
    }

    public void setTags(List<Income> tags) {
        this.tags = tags;
    }

}
