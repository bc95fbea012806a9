/*
 * Carries one ranking row for a major at a college as a plain mutable holder: each field has a
 * matching getter and setter, and nothing is computed or checked here. Every field is a boxed or
 * reference type, so each starts as null until a caller sets it. No equals or hashCode is defined,
 * so two instances with the same values still compare by identity.
 */
package bean.college;

import java.math.BigDecimal;

/**
 * 大学专业排名
 *
 * 
 */
public class CollegeVMajorRank {

	private Long id;
	/**
	 * collegeId is a Long but collegeVId below is an Integer, so the two cannot be compared or
	 * assigned to each other without a conversion.
	 */
	private Long collegeId;
	private Integer collegeVId;
	private Integer batchTpCd;
	private Integer majorId;
	private String majorName;
	/**
	 * The alias id and name are stored apart from majorId and majorName; setting one pair never
	 * updates the other.
	 */
	private Integer aliasMajorId;
	private String aliasMajorName;
	private String courses;
	/**
	 * Score amounts here use BigDecimal, which keeps exact decimal digits, while the rank fields
	 * below use Double. Compare BigDecimal values with compareTo, since equals also checks scale,
	 * so 2.0 and 2.00 are not equal.
	 */
	private BigDecimal collegeDiffAvgScore;
	private BigDecimal majorFree;
	private BigDecimal positionScore;
	/**
	 * The adjusted score sits next to positionScore with no rule tying them; the class never
	 * derives one from the other.
	 */
	private BigDecimal adjustPositionScore;
	private String majorType;
	/**
	 * peopleNumber is an Integer, so unboxing it into an int when it was never set throws
	 * NullPointerException.
	 */
	private Integer peopleNumber;
	private Double peopleRank;
	/**
	 * As with the score pair, peopleRank and adjustPeopleRank are independent Double values, and
	 * nothing restricts them to whole or positive numbers.
	 */
	private Double adjustPeopleRank;
	private BigDecimal peopleRankScore;
	private Double rankPercent;
	private String activeInd;

	private Double minScore;
	private String govCode;

	/**
	 * The plan and real counts are stored separately and may disagree; no relation between them is
	 * checked.
	 */
	private Integer admPeoplePlan;

	private Integer admPeopleReal;


	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getCollegeId() {
		return collegeId;
	}

	public void setCollegeId(Long collegeId) {
		this.collegeId = collegeId;
	}

	public Integer getCollegeVId() {
		return collegeVId;
	}

	public void setCollegeVId(Integer collegeVId) {
		this.collegeVId = collegeVId;
	}

	public Integer getBatchTpCd() {
		return batchTpCd;
	}

	public void setBatchTpCd(Integer batchTpCd) {
		this.batchTpCd = batchTpCd;
	}

	public Integer getMajorId() {
		return majorId;
	}

	public void setMajorId(Integer majorId) {
		this.majorId = majorId;
	}

	public String getMajorName() {
		return majorName;
	}

	public void setMajorName(String majorName) {
		this.majorName = majorName;
	}

	public Integer getAliasMajorId() {
		return aliasMajorId;
	}

	public void setAliasMajorId(Integer aliasMajorId) {
		this.aliasMajorId = aliasMajorId;
	}

	public String getAliasMajorName() {
		return aliasMajorName;
	}

	public void setAliasMajorName(String aliasMajorName) {
		this.aliasMajorName = aliasMajorName;
	}

	public String getCourses() {
		return courses;
	}

	public void setCourses(String courses) {
		this.courses = courses;
	}

	public BigDecimal getCollegeDiffAvgScore() {
		return collegeDiffAvgScore;
	}

	/**
	 * Stores the reference as given; BigDecimal is immutable, so sharing it with the caller cannot
	 * change this field later.
	 */
	public void setCollegeDiffAvgScore(BigDecimal collegeDiffAvgScore) {
		this.collegeDiffAvgScore = collegeDiffAvgScore;
	}

	public BigDecimal getMajorFree() {
		return majorFree;
	}

	public void setMajorFree(BigDecimal majorFree) {
		this.majorFree = majorFree;
	}

	public BigDecimal getPositionScore() {
		return positionScore;
	}

	public void setPositionScore(BigDecimal positionScore) {
		this.positionScore = positionScore;
	}

	public BigDecimal getAdjustPositionScore() {
		return adjustPositionScore;
	}

	public void setAdjustPositionScore(BigDecimal adjustPositionScore) {
		this.adjustPositionScore = adjustPositionScore;
	}

	public String getMajorType() {
		return majorType;
	}

	public void setMajorType(String majorType) {
		this.majorType = majorType;
	}

	public Integer getPeopleNumber() {
		return peopleNumber;
	}

	public void setPeopleNumber(Integer peopleNumber) {
		this.peopleNumber = peopleNumber;
	}

	public Double getPeopleRank() {
		return peopleRank;
	}

	public void setPeopleRank(Double peopleRank) {
		this.peopleRank = peopleRank;
	}

	public Double getAdjustPeopleRank() {
		return adjustPeopleRank;
	}

	public void setAdjustPeopleRank(Double adjustPeopleRank) {
		this.adjustPeopleRank = adjustPeopleRank;
	}

	public BigDecimal getPeopleRankScore() {
		return peopleRankScore;
	}

	public void setPeopleRankScore(BigDecimal peopleRankScore) {
		this.peopleRankScore = peopleRankScore;
	}

	public Double getRankPercent() {
		return rankPercent;
	}

	public void setRankPercent(Double rankPercent) {
		this.rankPercent = rankPercent;
	}

	public String getActiveInd() {
		return activeInd;
	}

	public void setActiveInd(String activeInd) {
		this.activeInd = activeInd;
	}

	public Double getMinScore() {
		return minScore;
	}

	public void setMinScore(Double minScore) {
		this.minScore = minScore;
	}

	public String getGovCode() {
		return govCode;
	}

	public void setGovCode(String govCode) {
		this.govCode = govCode;
	}

	public Integer getAdmPeoplePlan() {
		return admPeoplePlan;
	}

	public void setAdmPeoplePlan(Integer admPeoplePlan) {
		this.admPeoplePlan = admPeoplePlan;
	}

	public Integer getAdmPeopleReal() {
		return admPeopleReal;
	}

	/**
	 * Accepts null or any Integer, including a negative one, without a check.
	 */
	public void setAdmPeopleReal(Integer admPeopleReal) {
		this.admPeopleReal = admPeopleReal;
	}
}
