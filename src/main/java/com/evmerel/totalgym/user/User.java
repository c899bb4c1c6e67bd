package com.evmerel.totalgym.user;

import android.content.Context;

import com.evmerel.totalgym.R;

import java.io.Serializable;
import java.util.ArrayList;

public class User implements Serializable {

    /**
     * Sexo codes. The setters accept any int, so other values can be stored.
     */
    public static final int SEXO_HOMBRE = 1;
    public static final int SEXO_MUJER = 2;

    /**
     * Goal codes run 1 to 6 with no gap, and getArrayObjetivos relies on them as list positions.
     * Keep them contiguous and starting at 1.
     */
    public static final int OBJETIVO_ADELGAZAR = 1;
    public static final int OBJETIVO_GANAR_MUSCULO = 2;
    public static final int OBJETIVO_TONIFICAR = 3;
    public static final int OBJETIVO_PERDER_GRASA = 4;
    public static final int OBJETIVO_MEJORAR_FORMA_FISICA = 5;
    public static final int OBJETIVO_MANTENER_FORMA_FISICA = 6;

    private String Email;
    private String Nombre;
    private int Sexo;
    private String Idioma;
    private int Edad;
    private String Pais;
    private int Objetivo;
    private String Password;
    private String PhotoPath;

    /**
     * Constructor de la clase
     *
     * @param email
     * @param password
     * @param nombre
     * @param sexo
     * @param idioma
     * @param edad
     * @param pais
     * @param objetivo
     */
    public User(String email, String password, String nombre, int sexo, String idioma, int edad, String pais, int objetivo) {
        // No value is checked here. Sexo and Objetivo take any int, and PhotoPath is left null.
        // The parameters put password second, which differs from the field order.
        this.Email = email;
        this.Nombre = nombre;
        this.Sexo = sexo;
        this.Idioma = idioma;
        this.Edad = edad;
        this.Pais = pais;
        this.Objetivo = objetivo;
        this.Password = password;
    }

    /**
     * Obtener el correo electronico del usuario
     *
     * @return java.lang.String
     */
    public String getEmail() {
        return Email;
    }

    /**
     * Establecer el correo electronico del usuario
     *
     * @param email
     */
    public void setEmail(String email) {
        this.Email = email;
    }

    /**
     * Obtener el nombre del usuario
     *
     * @return java.lang.String
     */
    public String getNombre() {
        return Nombre;
    }

    /**
     * Establecer el nombre del usuario
     *
     * @param nombre
     */
    public void setNombre(String nombre) {
        this.Nombre = nombre;
    }

    /**
     * Obtener el sexo del usuario
     *
     * @return int
     */
    public int getSexo() {
        return Sexo;
    }

    /**
     * Establecer el sexo del usuario
     *
     * @param sexo
     */
    public void setSexo(int sexo) {
        this.Sexo = sexo;
    }

    /**
     * Obtener el idioma del usuario
     *
     * @return java.lang.String
     */
    public String getIdioma() {
        return Idioma;
    }

    /**
     * Establecer el idioma del usuario
     *
     * @param idioma
     */
    public void setIdioma(String idioma) {
        this.Idioma = idioma;
    }

    /**
     * Obtener la edad del usuario
     *
     * @return int
     */
    public int getEdad() {
        return Edad;
    }

    /**
     * Establecer la edad del usuario
     *
     * @param edad
     */
    public void setEdad(int edad) {
        this.Edad = edad;
    }

    /**
     * Obtener el pais del usuario
     *
     * @return java.lang.String
     */
    public String getPais() {
        return Pais;
    }

    /**
     * Establecer el pais del usuario
     *
     * @param pais
     */
    public void setPais(String pais) {
        this.Pais = pais;
    }

    /**
     * Obtener el objetivo del usuario
     *
     * @return int
     */
    public int getObjetivo() {
        return Objetivo;
    }

    /**
     * Establecer el objetivo del usuario
     *
     * @param objetivo
     */
    public void setObjetivo(int objetivo) {
        this.Objetivo = objetivo;
    }

    /**
     * Obtener el path para la imagen del usuario
     *
     * @return String
     */
    public String getPhotoPath() {
        // Never returns null. PhotoPath stays null until setPhotoPath is called, since the
        // constructor does not set it, and that case yields the empty string.
        return PhotoPath == null ? "" : PhotoPath;
    }

    /**
     * Establecer el path de la imagen del usuario
     *
     * @param photoPath
     */
    public void setPhotoPath(String photoPath) {
        this.PhotoPath = photoPath;
    }

    /**
     * Obtener la contraseña del usuario
     *
     * @return java.lang.String
     */
    public String getPassword() {
        return Password;
    }

    /**
     * Establecer la contraseña del usuario
     *
     * @param password
     */
    public void setPassword(String password) {
        this.Password = password;
    }

    /**
     * Obtener la descripcion del objetivo del usuario
     *
     * @param context
     * @return java.lang.String
     */
    public String getObjetivoString(Context context) {

        String Objetivo = "";

        // Any code outside 1 to 6, such as 0 on a user whose goal was never set, matches no case
        // and returns the empty string. The local variable shadows the field, so the field must be
        // read through this.
        switch (this.Objetivo) {
            case OBJETIVO_ADELGAZAR:
                Objetivo = context.getString(R.string.objetivo_adelgazar);
                break;
            case OBJETIVO_GANAR_MUSCULO:
                Objetivo = context.getString(R.string.objetivo_ganar_musculo);
                break;
            case OBJETIVO_TONIFICAR:
                Objetivo = context.getString(R.string.objetivo_tonificar);
                break;
            case OBJETIVO_PERDER_GRASA:
                Objetivo = context.getString(R.string.objetivo_perder_grasa);
                break;
            case OBJETIVO_MEJORAR_FORMA_FISICA:
                Objetivo = context.getString(R.string.objetivo_mejorar_forma);
                break;
            case OBJETIVO_MANTENER_FORMA_FISICA:
                Objetivo = context.getString(R.string.objetivo_mantener_forma);
                break;
        }

        return Objetivo;
    }

    /**
     * Obtener un ArrayList con todos los objetivos ordenados
     *
     * @param context
     * @return java.util.ArrayList
     */
    public static ArrayList<String> getArrayObjetivos(Context context) {

        ArrayList<String> objetivos = new ArrayList<String>();
        // The empty first entry keeps each goal's list position equal to its OBJETIVO_* code, so
        // OBJETIVO_TONIFICAR (3) is objetivos.get(3). The adds below must stay in code order, and
        // a new goal needs both a constant and an entry here.
        objetivos.add("");
        objetivos.add(context.getString(R.string.objetivo_adelgazar));
        objetivos.add(context.getString(R.string.objetivo_ganar_musculo));
        objetivos.add(context.getString(R.string.objetivo_tonificar));
        objetivos.add(context.getString(R.string.objetivo_perder_grasa));
        objetivos.add(context.getString(R.string.objetivo_mejorar_forma));
        objetivos.add(context.getString(R.string.objetivo_mantener_forma));

        return objetivos;
    }

}
