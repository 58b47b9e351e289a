package com.melranor.client.models;

/**
 * An article of the shop; body is HTML.
 */
public class NewsRecord {
    public String id;
    public String title;
    public String body;
}
