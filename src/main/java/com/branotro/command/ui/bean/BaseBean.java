/*
 * Empty Serializable base that every bean here extends, so each one can be serialized.
 */
package com.branotro.command.ui.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
