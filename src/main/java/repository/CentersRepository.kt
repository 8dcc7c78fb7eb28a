package repository

/** The user's centres (the virtual-class view model holds it, unused). */
class CentersRepository
