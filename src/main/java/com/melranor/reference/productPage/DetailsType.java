package com.melranor.reference.productPage;

/**
 * Kind of a details block on the product page.
 */
public enum DetailsType {
    DESCRIPTION
}
