package obs.CDS;

/**
 * The Class Objet.
 */
public class Objet {

	/** The idfp. */
	private String idfp=null;
	
	/** Id de l'objet*/
	private String id=null;
	
	/** The resolver. */
	private String resolver=null;
	
	/** The oid. */
	private String oid=null;
	
	/** The otype. */
	private String otype=null;
	
	/** The jpos. */
	private String jpos=null;
	
	/** The jradeg. */
	private String jradeg=null;
	
	/** The jdedeg. */
	private String jdedeg=null;
	
	/** The ref po. */
	private String refPo=null;
	
	/** The v. */
	private String v=null;
	
	/** The e. */
	private String e=null;
	
	/** The q. */
	private String q=null;
	
	/** The r. */
	private String r=null;
	
	/** The m type. */
	private String mtype=null;
	
	/** The nrefs. */
	private String nrefs=null;
	
	/** The err ramas. */
	private String errramas=null;
	
	/** The err demas. */
	private String errdemas=null;
	
	/** The lng. */
	private String lng=null;

	/** The pmra. */
	private String pmra=null;
	
	/** The epmra. */
	private String epmra=null;
	
	/** The pmde. */
	private String pmde=null;
	
	/** The epmde. */
	private String epmde=null;
	
	/** Si cet objet est en favoris */
	boolean favoris=false;
	
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Only name and resolver are shown. BDDObjet looks objects up and updates them by that
		// pair.
		return "Nom : "+this.getIdfp()+"    Resolver : "+getResolver();
	}
	
	/**
	 * Gets the pm ra.
	 *
	 * @return the pm ra
	 */
	public String getPmRA() {
		// Every field holds text exactly as read from the XML, with no conversion. Null means the
		// element was absent for this resolver.
		return pmra;
	}

	/**
	 * Sets the pm ra.
	 *
	 * @param pmRA the new pm ra
	 */
	public void setPmRA(String pmRA) {
		this.pmra = pmRA;
	}

	/**
	 * Gets the epm ra.
	 *
	 * @return the epm ra
	 */
	public String getEpmRA() {
		return epmra;
	}

	/**
	 * Sets the epm ra.
	 *
	 * @param epmRA the new epm ra
	 */
	public void setEpmRA(String epmRA) {
		this.epmra = epmRA;
	}

	/**
	 * Gets the pm de.
	 *
	 * @return the pm de
	 */
	public String getPmDE() {
		return pmde;
	}

	/**
	 * Sets the pm de.
	 *
	 * @param pmDE the new pm de
	 */
	public void setPmDE(String pmDE) {
		this.pmde = pmDE;
	}

	/**
	 * Gets the epm de.
	 *
	 * @return the epm de
	 */
	public String getEpmDE() {
		return epmde;
	}

	/**
	 * Sets the epm de.
	 *
	 * @param epmDE the new epm de
	 */
	public void setEpmDE(String epmDE) {
		this.epmde = epmDE;
	}

	/**
	 * Sets the favoris.
	 *
	 * @param favoris the new favoris
	 */
	public void setFavoris(boolean favoris) {
		this.favoris = favoris;
	}

	/**
	 * Sets the favoris.
	 *
	 * @param favoris the new favoris
	 */
	public void setFavoris(int favoris) {
		// Only 1 means true. 0, 2 or a negative value all give false.
		if(favoris == 1) {
			this.favoris = true;
		} else {
			this.favoris = false;
		}
	}
	
	/**
	 * Gets the favoris.
	 *
	 * @return the favoris
	 */
	public boolean getFavoris() {
		return favoris;
	}

	/**
	 * Gets the idfp.
	 *
	 * @return the idfp
	 */
	public String getIdfp() {
		return idfp;
	}

	/**
	 * Sets the idfp.
	 *
	 * @param idfp the new idfp
	 */
	public void setIdfp(String idfp) {
		this.idfp = idfp;
	}

	/**
	 * Gets the resolver.
	 *
	 * @return the resolver
	 */
	public String getResolver() {
		return resolver;
	}

	/**
	 * Sets the resolver.
	 *
	 * @param resolver the new resolver
	 */
	public void setResolver(String resolver) {
		this.resolver = resolver;
	}

	/**
	 * Gets the oid.
	 *
	 * @return the oid
	 */
	public String getOid() {
		return oid;
	}

	/**
	 * Sets the oid.
	 *
	 * @param oid the new oid
	 */
	public void setOid(String oid) {
		this.oid = oid;
	}

	/**
	 * Gets the otype.
	 *
	 * @return the otype
	 */
	public String getOtype() {
		return otype;
	}

	/**
	 * Sets the otype.
	 *
	 * @param otype the new otype
	 */
	public void setOtype(String otype) {
		this.otype = otype;
	}

	/**
	 * Gets the jpos.
	 *
	 * @return the jpos
	 */
	public String getJpos() {
		return jpos;
	}

	/**
	 * Sets the jpos.
	 *
	 * @param jpos the new jpos
	 */
	public void setJpos(String jpos) {
		this.jpos = jpos;
	}

	/**
	 * Gets the jradeg.
	 *
	 * @return the jradeg
	 */
	public String getJradeg() {
		return jradeg;
	}

	/**
	 * Sets the jradeg.
	 *
	 * @param jradeg the new jradeg
	 */
	public void setJradeg(String jradeg) {
		this.jradeg = jradeg;
	}

	/**
	 * Gets the jdedeg.
	 *
	 * @return the jdedeg
	 */
	public String getJdedeg() {
		return jdedeg;
	}

	/**
	 * Sets the jdedeg.
	 *
	 * @param jdedeg the new jdedeg
	 */
	public void setJdedeg(String jdedeg) {
		this.jdedeg = jdedeg;
	}

	/**
	 * Gets the ref po.
	 *
	 * @return the ref po
	 */
	public String getRefPo() {
		return refPo;
	}

	/**
	 * Sets the ref po.
	 *
	 * @param refPo the new ref po
	 */
	public void setRefPo(String refPo) {
		this.refPo = refPo;
	}

	/**
	 * Gets the v.
	 *
	 * @return the v
	 */
	public String getV() {
		return v;
	}

	/**
	 * Sets the v.
	 *
	 * @param v the new v
	 */
	public void setV(String v) {
		this.v = v;
	}

	/**
	 * Gets the e.
	 *
	 * @return the e
	 */
	public String getE() {
		return e;
	}

	/**
	 * Sets the e.
	 *
	 * @param e the new e
	 */
	public void setE(String e) {
		this.e = e;
	}

	/**
	 * Gets the q.
	 *
	 * @return the q
	 */
	public String getQ() {
		return q;
	}

	/**
	 * Sets the q.
	 *
	 * @param q the new q
	 */
	public void setQ(String q) {
		this.q = q;
	}

	/**
	 * Gets the r.
	 *
	 * @return the r
	 */
	public String getR() {
		return r;
	}

	/**
	 * Sets the r.
	 *
	 * @param r the new r
	 */
	public void setR(String r) {
		this.r = r;
	}

	/**
	 * Gets the m type.
	 *
	 * @return the m type
	 */
	public String getmType() {
		return mtype;
	}

	/**
	 * Sets the m type.
	 *
	 * @param mType the new m type
	 */
	public void setmType(String mType) {
		this.mtype = mType;
	}

	/**
	 * Gets the nrefs.
	 *
	 * @return the nrefs
	 */
	public String getNrefs() {
		return nrefs;
	}

	/**
	 * Sets the nrefs.
	 *
	 * @param nrefs the new nrefs
	 */
	public void setNrefs(String nrefs) {
		this.nrefs = nrefs;
	}

	/**
	 * Gets the err r amas.
	 *
	 * @return the err r amas
	 */
	public String getErrRAmas() {
		return errramas;
	}

	/**
	 * Sets the err r amas.
	 *
	 * @param errRAmas the new err r amas
	 */
	public void setErrRAmas(String errRAmas) {
		this.errramas = errRAmas;
	}

	/**
	 * Gets the err d emas.
	 *
	 * @return the err d emas
	 */
	public String getErrDEmas() {
		return errdemas;
	}

	/**
	 * Sets the err d emas.
	 *
	 * @param errDEmas the new err d emas
	 */
	public void setErrDEmas(String errDEmas) {
		this.errdemas = errDEmas;
	}

	/**
	 * Gets the lng.
	 *
	 * @return the lng
	 */
	public String getLng() {
		return lng;
	}

	/**
	 * Sets the lng.
	 *
	 * @param lng the new lng
	 */
	public void setLng(String lng) {
		this.lng = lng;
	}

	/**
	 * The accessors from here to getEpmde duplicate earlier ones under different capitalisation.
	 * They share the same fields, so setMtype and setmType change the same value, as do
	 * setErrramas and setErrRAmas, setPmra and setPmRA, and so on. A change to one pair's
	 * behaviour must be mirrored in its twin.
	 */
	public String getMtype() {
		return mtype;
	}

	public void setMtype(String mtype) {
		this.mtype = mtype;
	}

	public String getErrramas() {
		return errramas;
	}

	public void setErrramas(String errramas) {
		this.errramas = errramas;
	}

	public String getErrdemas() {
		return errdemas;
	}

	public void setErrdemas(String errdemas) {
		this.errdemas = errdemas;
	}

	public String getPmra() {
		return pmra;
	}

	public void setPmra(String pmra) {
		this.pmra = pmra;
	}

	public String getEpmra() {
		return epmra;
	}

	public void setEpmra(String epmra) {
		this.epmra = epmra;
	}

	public String getPmde() {
		return pmde;
	}

	public void setPmde(String pmde) {
		this.pmde = pmde;
	}

	public String getEpmde() {
		return epmde;
	}

	public void setEpmde(String epmde) {
		this.epmde = epmde;
	}

	/**
	 * Decimal text of the row number assigned by the parser. All resolvers of one Target carry the
	 * same id, so it is not unique per object.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
}
