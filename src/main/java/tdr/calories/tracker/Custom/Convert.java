package tdr.calories.tracker.Custom;

/**
 * Unit conversions and calorie math, each rounded to a fixed number of decimals.
 */
public class Convert {
    public Convert() {
    }
    public  float kg_to_lb(float kg){
        return Math.round(kg * 2.20462f * 100)/100f;
    }
    public  float lb_to_kg(float lb){
        return Math.round(lb * 0.453592f*100)/100f;
    }
    /** Digits with at most one decimal point, as the number fields allow; "." alone is not one. */
    public boolean isNumber(String text){
        return text.matches("\\d+\\.?\\d*|\\.\\d+");
    }
    public  float lamTron(float number){
        return Math.round(number * 10)/10f;
    }
    public float Caculator_Calo(float mets,float weight, float minute){
        // Calories = METs × hours × kg, to two decimals; for example 8 METs for 30 min at 70 kg
        // gives 280.0.
        return Math.round(mets*(minute)/60f*weight*100)/100f;
    }
}
