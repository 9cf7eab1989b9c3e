package com.fenriza.base.core.biz.entity;

import java.io.Serializable;

/**
 * 描述：基类entity
 *
 */
public class BaseEntity implements Serializable {
}
