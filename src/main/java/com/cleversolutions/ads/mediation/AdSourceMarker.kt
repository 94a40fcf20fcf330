/*
 * Empty marker interface with no members.
 */
package com.cleversolutions.ads.mediation

interface AdSourceMarker
