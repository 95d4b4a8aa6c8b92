/*
 * Holds one baby's birth data, a list of dated anthropometric registers and a vaccine schedule,
 * and converts them to and from a flat map with Spanish keys. The constructors seed anthro with
 * one all-zero register and vaccines with a fixed schedule. setInstance instead takes both
 * structures straight from a map, such as one produced by userBabyHashMap. updateAnthro appends
 * registers, and the grab methods read the first, last or a matching register, widening numbers
 * that may come back as Long. Ages are Joda-Time periods from longBornDate to either today's UTC
 * date or a register's date.
 */
package org.galmevel.babyhome.model;

import com.google.android.material.datepicker.MaterialDatePicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.Period;
import org.joda.time.PeriodType;

public class Baby {
    private String name;
    private String bornDate;
    private long longBornDate; // Born date in format UTC milliseconds
    private int gestationAge;
    private double bornWeight;
    private double bornLength;
    private String gender;
    private String lactation;
    private String heartDisease;
    private String heartDiagnosis;
    private String surgery;
    private String catheter;
    private String feedingDisease;
    private String photoUrl;
    /**
     * Written under the key SinFoto; starts true for a baby built here and is overwritten by
     * setInstance.
     */
    private boolean photoDefault = true;

    /**
     * Maps a schedule key such as "Mes02" to a list of entry maps, each holding Nombre, Aplicada
     * and Fecha; list positions are the indexes used by updateVaccine, isVaccineApplied and
     * grabVaccineDate.
     */
    private Map<String, Object> vaccines;
    /**
     * Each register holds Fecha (display string), NumeroFecha (UTC milliseconds), Peso, Talla and
     * EstadoNutricional; registers stay in the order they were added, so index 0 is the oldest.
     */
    private List<Map<String, Object>> anthro;

    /**
     * Leaves anthro and vaccines null, so setInstance or the setters must run before any grab,
     * update or vaccine method.
     */
    public Baby() { }

    /**
     * The four extra clinical fields and photoUrl stay null with this constructor.
     */
    public Baby(String name,
                String bornDate,
                long longBornDate,
                int gestationAge,
                double bornWeight,
                double bornLength,
                String gender,
                String lactation,
                String heartDisease) {
        this.name = name;
        this.bornDate = bornDate;
        this.longBornDate = longBornDate;
        this.gestationAge = gestationAge;
        this.bornWeight = bornWeight;
        this.bornLength = bornLength;
        this.gender = gender;
        this.lactation = lactation;
        this.heartDisease = heartDisease;

        // Each baby gets its own freshly built structures, so updating one baby never touches
        // another's lists.
        anthro = createAnthro();
        vaccines = createVaccines();
    }

    public Baby(String name,
                String bornDate,
                long longBornDate,
                int gestationAge,
                double bornWeight,
                double bornLength,
                String gender,
                String lactation,
                String heartDisease,
                String heartDiagnosis,
                String surgery,
                String catheter,
                String feedingDisease) {
        this.name = name;
        this.bornDate = bornDate;
        this.longBornDate = longBornDate;
        this.gestationAge = gestationAge;
        this.bornWeight = bornWeight;
        this.bornLength = bornLength;
        this.gender = gender;
        this.lactation = lactation;
        this.heartDisease = heartDisease;
        this.heartDiagnosis = heartDiagnosis;
        this.surgery = surgery;
        this.catheter = catheter;
        this.feedingDisease = feedingDisease;

        anthro = createAnthro();
        vaccines = createVaccines();
    }

    /**
     * Every numeric and boolean key must be present: the long and boolean casts unbox, so a
     * missing NumeroFecha or SinFoto throws NullPointerException. The anthro list and vaccines map
     * are kept as the same objects the map holds.
     */
    public void setInstance(Map<String, Object> babyMap){
        name = (String) babyMap.get("Nombre");
        bornDate = (String) babyMap.get("FechaNacimiento");
        // The value must be a Long here; unlike the fields below, it is not read through Number.
        longBornDate = (long) babyMap.get("NumeroNacimiento");
        // Stored maps carry this number as a Long, userBabyHashMap as an Integer.
        gestationAge = ((Number) babyMap.get("EdadGestacional")).intValue();
        // A weight or length stored as a whole number comes back as Long.
        bornWeight = ((Number) babyMap.get("PesoNacimiento")).doubleValue();
        bornLength = ((Number) babyMap.get("TallaNacimiento")).doubleValue();
        gender = (String) babyMap.get("Genero");
        lactation = (String) babyMap.get("Lactancia");
        heartDisease = (String) babyMap.get("Cardiopatia");
        heartDiagnosis = (String) babyMap.get("DiagnosticoCardiopatia");
        surgery = (String) babyMap.get("Cirugia");
        catheter = (String) babyMap.get("Cateterismo");
        feedingDisease = (String) babyMap.get("TrastornoAlimentario");
        photoUrl = (String) babyMap.get("FotoURL");
        photoDefault = (boolean) babyMap.get("SinFoto");
        anthro = (List<Map<String, Object>>) babyMap.get("Antropometria");
        vaccines = (Map<String, Object>) babyMap.get("Vacunas");
    }

    /**
     * Builds a new map on each call, but anthro and vaccines go in as the same objects, so later
     * updates to this baby also show in the returned map.
     */
    public Map<String, Object> userBabyHashMap(){
        Map<String, Object> userBaby = new HashMap<>();
        userBaby.put("Nombre", name);
        userBaby.put("FechaNacimiento", bornDate);
        userBaby.put("NumeroNacimiento", longBornDate);
        // Stored as an int here; setInstance reads it back as an Integer or a Long.
        userBaby.put("EdadGestacional", gestationAge);
        userBaby.put("PesoNacimiento", bornWeight);
        userBaby.put("TallaNacimiento", bornLength);
        userBaby.put("Genero", gender);
        userBaby.put("Lactancia", lactation);
        userBaby.put("Cardiopatia", heartDisease);
        userBaby.put("DiagnosticoCardiopatia", heartDiagnosis);
        userBaby.put("Cirugia", surgery);
        userBaby.put("Cateterismo", catheter);
        userBaby.put("TrastornoAlimentario", feedingDisease);
        userBaby.put("FotoURL", photoUrl);
        userBaby.put("SinFoto", photoDefault);
        userBaby.put("Antropometria", anthro);
        userBaby.put("Vacunas", vaccines);

        return userBaby;
    }

    /**
     * The seed register means the first and last getters always have something to read; on a new
     * baby grabFirstWeight returns 0.0 and grabLastMeasureDate returns an empty string.
     */
    public List<Map<String, Object>> createAnthro(){
        List<Map<String, Object>> anthro = new ArrayList<>();

        // initialize list with a single register of zeros
        Map<String, Object> anthroRegister = new HashMap<>();
        anthroRegister.put("Fecha", "");
        // Stored as an int; grabAgeForWeight reads it as a Long or an Integer.
        anthroRegister.put("NumeroFecha", 0);
        anthroRegister.put("Peso", 0.0);
        anthroRegister.put("Talla", 0.0);
        anthroRegister.put("EstadoNutricional", 0);
        anthro.add(anthroRegister);

        return anthro;
    }

    /**
     * Appends at the end without sorting by date, so the last-register getters read whatever was
     * added most recently.
     */
    public void updateAnthro(String dateS, long dateL, double weight, double length, int status){
        Map<String, Object> anthroRegister = new HashMap<>();
        anthroRegister.put("Fecha", dateS);
        anthroRegister.put("NumeroFecha", dateL);
        anthroRegister.put("Peso", weight);
        anthroRegister.put("Talla", length);
        anthroRegister.put("EstadoNutricional", status);
        anthro.add(anthroRegister);
    }

    /**
     * Checks every register and does not stop at a match, so the last register whose weight
     * matches wins; returns null when none match. Example: born 1 Jan, matching register dated 20
     * Mar gives a period of 2 months, 2 weeks and 5 days, returned as "2M\n2S" with the days
     * dropped.
     */
    public String grabAgeForWeight(float weight){
        String age = null;
        long longMeasureDate;
        Period diff;

        for (int i = 0; i < anthro.size(); i++) {
            // A tolerance is needed because the float argument rarely equals the stored double
            // exactly: 3.2f widens to about 3.2000000477, which lies within 0.001 of 3.2.
            if (Math.abs(((Number) anthro.get(i).get("Peso")).doubleValue() - weight) <= 1e-3) {
                // found the registry with that weight
                // return the corresponding measureDate
                longMeasureDate = ((Number) anthro.get(i).get("NumeroFecha")).longValue();

                // With years removed, the months field keeps counting past 12, so a 14-month-old
                // shows 14 months rather than 1 year and 2 months.
                diff = new Period(longBornDate, longMeasureDate, PeriodType.standard().withYearsRemoved());
                age = diff.getMonths() + "M\n" + diff.getWeeks() + "S";
            }
        }

        return age;
    }

    /**
     * Same month and week split, measured to today's UTC date; days are dropped. A count of
     * exactly 1 takes the singular label, so 1 month and 3 weeks gives "1 mes y 3 semanas", while
     * 0 stays plural.
     */
    public String grabAge() {
        Period diff = new Period(longBornDate,
                MaterialDatePicker.todayInUtcMilliseconds(),
                PeriodType.standard().withYearsRemoved());

        String[] nameMonthWeek = new String[] {" meses y ", " semanas"};
        if (diff.getMonths() == 1) {
            nameMonthWeek[0] = " mes y ";
        }
        if (diff.getWeeks() == 1) {
            nameMonthWeek[1] = " semana";
        }

        return diff.getMonths() + nameMonthWeek[0] + diff.getWeeks() + nameMonthWeek[1];
    }

    /**
     * Only the months field is returned, so 2 months and 3 weeks gives 2.
     */
    public int grabMonths() {
        Period diff = new Period(longBornDate,
                MaterialDatePicker.todayInUtcMilliseconds(),
                PeriodType.standard().withYearsRemoved());

        return diff.getMonths();
    }


    /**
     * i must be a valid index into anthro; a Long is narrowed with intValue, otherwise the value
     * must be an Integer, which is what createAnthro and updateAnthro store.
     */
    public int grabiNutriStat(int i) {
        // stored numbers may come back as Long
        if (anthro.get(i).get("EstadoNutricional") instanceof Long) {
            return ((Long) anthro.get(i).get("EstadoNutricional")).intValue();
        }
        else {
            return (int) anthro.get(i).get("EstadoNutricional");
        }
    }

    /**
     * Same conversion as grabiNutriStat, applied to the last register.
     */
    public int grabLastNutriStat() {
        // stored numbers may come back as Long
        if (anthro.get(anthro.size() - 1).get("EstadoNutricional") instanceof Long) {
            return ((Long) anthro.get(anthro.size() - 1).get("EstadoNutricional")).intValue();
        }
        else {
            return (int) anthro.get(anthro.size() - 1).get("EstadoNutricional");
        }
    }

    /**
     * Peso must be a Long or a Double; either is narrowed to float for the caller.
     */
    public float grabLastWeight() {
        // stored numbers may come back as Long
        if (anthro.get(anthro.size() - 1).get("Peso") instanceof Long) {
            return ((Long) anthro.get(anthro.size() - 1).get("Peso")).floatValue();
        }
        else {
            return ((Double) anthro.get(anthro.size() - 1).get("Peso")).floatValue();
        }
    }

    /**
     * On a constructor-built baby, index 0 is the all-zero seed, so this returns 0.0 unless anthro
     * was replaced.
     */
    public float grabFirstWeight() {
        if (anthro.get(0).get("Peso") instanceof Long) {
            return ((Long) anthro.get(0).get("Peso")).floatValue();
        }
        else {
            return ((Double) anthro.get(0).get("Peso")).floatValue();
        }
    }

    /**
     * Same Long-or-Double handling as grabLastWeight, applied to Talla.
     */
    public float grabLastLength() {
        // stored numbers may come back as Long
        if (anthro.get(anthro.size() - 1).get("Talla") instanceof Long) {
            return ((Long) anthro.get(anthro.size() - 1).get("Talla")).floatValue();
        }
        else {
            return ((Double) anthro.get(anthro.size() - 1).get("Talla")).floatValue();
        }
    }

    /**
     * Reads the seed register when anthro came from createAnthro, giving 0.0.
     */
    public float grabFirstLength() {
        if (anthro.get(0).get("Talla") instanceof Long) {
            return ((Long) anthro.get(0).get("Talla")).floatValue();
        }
        else {
            return ((Double) anthro.get(0).get("Talla")).floatValue();
        }
    }

    /**
     * Returns the display date of the newest register; this is an empty string on a fresh baby.
     */
    public String grabLastMeasureDate() {
        return (String) anthro.get(anthro.size() - 1).get("Fecha");
    }

    /**
     * monthS must have at least seven characters: the first five are a schedule key, the sixth is
     * skipped and the rest is a list index. Example: "Mes04-2" selects list Mes04, index 2
     * ("Hepatitis B"), and marks it applied on dateV.
     */
    public void updateVaccine(String monthS, String dateV) {
        String mon = monthS.substring(0, 5);
        int vacIndex = Integer.parseInt(monthS.substring(6)) ;
        List<Object> list = (List<Object>) vaccines.get(mon);
        ((Map<String, Object>) list.get(vacIndex)).put("Aplicada", true);
        ((Map<String, Object>) list.get(vacIndex)).put("Fecha", dateV);
        // The entry was already changed in place; this put stores the same list under the same key
        // again.
        vaccines.put(mon, list);
    }

    /**
     * Builds six keys, Mes02, Mes04, Mes06, Mes07, Mes12 and Mes18, with 6, 6, 5, 1, 4 and 3
     * entries. Every entry starts with Aplicada false and Fecha null, and its index is its
     * position in the name list used to build it.
     */
    public Map<String, Object> createVaccines() {
        Map<String, Object> vaccines = new HashMap<>();

        List<Object> cero2 = new ArrayList<>();
        List<Object> cero4 = new ArrayList<>();
        List<Object> cero6 = new ArrayList<>();
        List<Object> cero7 = new ArrayList<>();
        List<Object> cero12 = new ArrayList<>();
        List<Object> cero18 = new ArrayList<>();

        List<String> mesesCero = Arrays.asList("DPT", "Hib", "Hepatitis B", "Polio", "Rotavirus", "Neumococo");
        Boolean vAplicada = false;

        for(int cont=0;cont<6;cont++){
            Map<String, Object> vacunaCero = new HashMap<>();
            vacunaCero.put("Nombre",mesesCero.get(cont));
            vacunaCero.put("Aplicada",vAplicada);
            // The key is present with a null value, so grabVaccineDate returns null until
            // updateVaccine sets a date.
            vacunaCero.put("Fecha",null);
            cero2.add(vacunaCero);
        }
        vaccines.put("Mes02",cero2);

        for(int cont=0;cont<6;cont++){
            Map<String, Object> vacunaCero = new HashMap<>();
            vacunaCero.put("Nombre",mesesCero.get(cont));
            vacunaCero.put("Aplicada",vAplicada);
            vacunaCero.put("Fecha",null);
            cero4.add(vacunaCero);
        }
        vaccines.put("Mes04",cero4);

        mesesCero = Arrays.asList("DPT", "Hib", "Hepatitis B", "Polio", "Influenza estacional");

        for(int cont=0;cont<5;cont++) {
            Map<String, Object> vacunaCero = new HashMap<>();
            vacunaCero.put("Nombre",mesesCero.get(cont));
            vacunaCero.put("Aplicada",vAplicada);
            vacunaCero.put("Fecha",null);
            cero6.add(vacunaCero);
        }
        vaccines.put("Mes06",cero6);

        for(int cont=0;cont<1;cont++) {
            Map<String, Object> vacunaCero = new HashMap<>();
            vacunaCero.put("Nombre","Influenza estacional");
            vacunaCero.put("Aplicada",vAplicada);
            vacunaCero.put("Fecha",null);
            cero7.add(vacunaCero);
        }
        vaccines.put("Mes07",cero7);

        mesesCero = Arrays.asList("SRT", "Varicela", "Neumoco", "Hepatitis A");

        for(int cont=0;cont<4;cont++) {
            Map<String, Object> vacunaCero = new HashMap<>();
            vacunaCero.put("Nombre",mesesCero.get(cont));
            vacunaCero.put("Aplicada",vAplicada);
            vacunaCero.put("Fecha",null);
            cero12.add(vacunaCero);
        }
        vaccines.put("Mes12",cero12);

        mesesCero = Arrays.asList("DPT", "Polio", "Fiebre Amarilla");

        for(int cont=0;cont<3;cont++) {
            Map<String, Object> vacunaCero = new HashMap<>();
            vacunaCero.put("Nombre",mesesCero.get(cont));
            vacunaCero.put("Aplicada",vAplicada);
            vacunaCero.put("Fecha",null);
            cero18.add(vacunaCero);
        }
        vaccines.put("Mes18",cero18);

        return vaccines;
    }

    /**
     * Unboxes Aplicada for the given schedule key and index; both must exist in vaccines.
     */
    public boolean isVaccineApplied(String monthS, int index) {
        return (boolean) ((Map<String, Object>) ((List<Object>) vaccines.get(monthS)).get(index)).get("Aplicada");
    }

    /**
     * Returns the date stored by updateVaccine, or null for an entry not yet applied.
     */
    public String grabVaccineDate(String monthS, int index) {
        return (String) ((Map<String, Object>) ((List<Object>) vaccines.get(monthS)).get(index)).get("Fecha");
    }

    /**
     * Only the name is returned, so two babies with the same name print the same.
     */
    @Override
    public String toString() {
        return name;
    }

    // Getters and Setters

    public String getName() {
        return name;
    }

    public String getBornDate() {
        return bornDate;
    }

    public long getLongBornDate() {
        return longBornDate;
    }

    public int getGestationAge() {
        return gestationAge;
    }

    public double getBornWeight() {
        return bornWeight;
    }

    public double getBornLength() {
        return bornLength;
    }

    public String getGender() {
        return gender;
    }

    public String getLactation() {
        return lactation;
    }

    public String getHeartDisease() {
        return heartDisease;
    }

    public String getHeartDiagnosis() {
        return heartDiagnosis;
    }

    public String getSurgery() {
        return surgery;
    }

    public String getCatheter() {
        return catheter;
    }

    public String getFeedingDisease() {
        return feedingDisease;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public boolean isPhotoDefault() {
        return photoDefault;
    }

    public List<Map<String, Object>> getAnthro() {
        return anthro;
    }

    public Map<String, Object> getVaccines() {
        return vaccines;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBornDate(String bornDate) {
        this.bornDate = bornDate;
    }

    public void setLongBornDate(long longBornDate) {
        this.longBornDate = longBornDate;
    }

    public void setGestationAge(int gestationAge) {
        this.gestationAge = gestationAge;
    }

    public void setBornWeight(double bornWeight) {
        this.bornWeight = bornWeight;
    }

    public void setBornLength(double bornLength) {
        this.bornLength = bornLength;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLactation(String lactation) {
        this.lactation = lactation;
    }

    public void setHeartDisease(String heartDisease) {
        this.heartDisease = heartDisease;
    }

    public void setHeartDiagnosis(String heartDiagnosis) {
        this.heartDiagnosis = heartDiagnosis;
    }

    public void setSurgery(String surgery) {
        this.surgery = surgery;
    }

    public void setCatheter(String catheter) {
        this.catheter = catheter;
    }

    public void setFeedingDisease(String feedingDisease) {
        this.feedingDisease = feedingDisease;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setPhotoDefault(boolean photoDefault) {
        this.photoDefault = photoDefault;
    }

    public void setAnthro(List<Map<String, Object>> anthro) {
        this.anthro = anthro;
    }

    public void setVaccines(Map<String, Object> vaccines) {
        this.vaccines = vaccines;
    }

}
