/**
 * Counts destroyed springs and all springs, summed by gatherSpringsDestroyed.
 */
class SpringsDestroyedInfo {
	int nrSpringsDestroyed = 0;
	int totalNrSprings = 0; 
	
	
}
