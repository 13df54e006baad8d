package com.obvivan.medicine.support.bean;

import java.io.Serializable;

/**
 * A drug code handed to CodeDrugDetails.
 */
public class CodeDrug implements Serializable {
}
