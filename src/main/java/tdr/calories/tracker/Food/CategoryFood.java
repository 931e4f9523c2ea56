package tdr.calories.tracker.Food;

/**
 * A food or activity category; img is a drawable resource id.
 */
public class CategoryFood {
    /**
     * img goes straight to setImageResource, so it must be a valid drawable id.
     */
    private int id, img;
    private String name;

    public CategoryFood(int id, String name, int img) {
        this.id = id;
        this.name = name;
        this.img = img;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getImg() {
        return img;
    }
}
