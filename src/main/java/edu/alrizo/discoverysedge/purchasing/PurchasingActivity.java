package edu.alrizo.discoverysedge.purchasing;

import edu.alrizo.discoverysedge.utils.DpsActivity;

/**
 * Base of the activities from which purchases are made.
 */
public class PurchasingActivity extends DpsActivity
{
}
