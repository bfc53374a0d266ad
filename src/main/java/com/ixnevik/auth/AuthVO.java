/*
 * ORMLite maps this class to a table whose only column is id, generated by the database on insert.
 */
package com.ixnevik.auth;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Auth table of the "sys.dat" database (AuthDbHelper).
 */
@DatabaseTable
class AuthVO {
    @DatabaseField(generatedId = true)
    private int id;
}
