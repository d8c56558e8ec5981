/*
 * Holds an activity record's measures as a bean property; items is null until setItems stores the
 * given list, not a copy.
 */
package com.solnotor.mywellness.platform.services.training.model;

import com.solnotor.mywellness.platform.services.measure.model.Measure;

import java.util.List;

/** The measures of an activity record. */
public class ActivityMeasures {
    private List<Measure> items;

    public List<Measure> getItems() { return items; }

    public void setItems(List<Measure> items) { this.items = items; }
}
