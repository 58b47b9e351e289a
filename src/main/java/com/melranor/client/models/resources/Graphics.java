/*
 * An image resource given only by its url, read through the getter.
 */
package com.melranor.client.models.resources;

import java.io.Serializable;

import lombok.Getter;

@Getter
public class Graphics implements Serializable {
    private String url;
}
