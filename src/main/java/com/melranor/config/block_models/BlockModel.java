package com.melranor.config.block_models;

/**
 * A block of a configured screen; BlockConverter picks the subclass by the "type" key.
 */
public abstract class BlockModel {
}
