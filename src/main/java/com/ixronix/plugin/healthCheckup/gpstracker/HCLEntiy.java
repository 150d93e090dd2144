/*
 * Data holder pairing a stored database row id with its saved JSON payload text.
 */
package com.ixronix.plugin.healthCheckup.gpstracker;

//HEALTH CHECK LIST ENTITY
public class HCLEntiy
{
    public int Id;
    public String JsonObject;

    //Constructors
    HCLEntiy()
    {
    }

    HCLEntiy( int id,String jsonData)
    {
        this.Id = id;
        this.JsonObject = jsonData;
    }

}
