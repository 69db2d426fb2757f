/*
 * Holds update info: download address, necessity flag, version name, and a version number that
 * starts at -1.
 */
package com.FentaRex.mtzh.entity;

public class UpdateEntity {
    public String down_address = "";
    public int is_necessary = 1;
    public String version_name = "";
    public int version_number = -1;
}
