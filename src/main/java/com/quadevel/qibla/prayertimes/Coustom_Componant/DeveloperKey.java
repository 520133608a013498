package com.quadevel.qibla.prayertimes.Coustom_Componant;

/**
 * Static container class for holding a reference to the developer key.
 */
public class DeveloperKey {

    /**
     * Read from QCP_Constant_Data.Api_key when this class initializes; later changes to Api_key
     * are not seen here.
     */
    public static final String DEVELOPER_KEY = QCP_Constant_Data.Api_key;
}
