/*
 * Mutable holder for one search result entry, with company, location, salary, experience and date
 * fields, a public no-argument constructor, and one getter and one setter per field. Nothing is
 * validated or derived: each setter stores its argument as given, and each getter returns the
 * stored value. The field names match the strings that SemanticParam lists as print fields and
 * navigators, such as "salarymin" and "keywords".
 */
package com.brivonix.brivonix.modelos.buscador;

import java.util.Date;

public class EntrieModel
{
    /**
     * The constructor assigns nothing, so String and Date fields are null and int fields are 0
     * until a setter runs.
     */
    private String idcompany;
    private String company;
    private int idcodecompany;
    private String logo;
    private String companytype;
    private String microsite;
    private String companytemplate;
    /**
     * visible, and inscrito further down, are plain ints with no range enforced.
     */
    private int visible;
    private int recid;
    private String producttype;
    /**
     * These three timestamps are java.util.Date, while fechaActualizacion below is a String, so
     * the two kinds are set and read differently.
     */
    private Date fechapublicacion;
    private Date docdatetime;
    private Date procesingtime;
    private String employetype;
    private String offername;
    private String body;
    private String requirements;
    private String offered;
    private String country;
    private String province;
    private String locality;
    private String jobcategory;
    private String jobsubcategory;
    /**
     * Salary is kept both as free text and as an integer range. The setters do not keep the two
     * consistent and do not check that salarymin is at most salarymax.
     */
    private String salary;
    private int salarymin;
    private int salarymax;
    private String positioncategory;
    private String position;
    private int pos;
    private String employedcontract;
    private String workday;
    /**
     * Experience also has a text form and an int range, with no cross-check between them.
     */
    private String experience;
    private int experiencemin;
    private int experiencemax;
    private String workinghours;
    private String workplace;
    private String socialn;
    private String keywords;
    private String urlposition;
    private String urlprovince;
    private String fechaActualizacion;
    private String resumen;
    private String CompanySeo;
    private int inscrito;

    /**
     * The empty constructor leaves every field at its default; the object is filled through the
     * Set_ methods after creation.
     */
    public EntrieModel()
    {

    }

    public String Get_IdCompany() {return idcompany;}
    public String Get_Company() {return company;}
    public int Get_IdCodeCompany() {return idcodecompany;}
    public String Get_Logo() {return logo;}
    public String Get_CompanyType() {return companytype;}
    public String Get_Microsite() {return microsite;}
    public String Get_CompanyTemplate() {return companytemplate;}
    public int Get_Visible() {return visible;}
    public int Get_Recid() {return recid;}
    public String Get_Producttype() {return producttype;}
    /**
     * The Date getters return the stored object itself, so changing the returned Date also changes
     * this model.
     */
    public Date Get_FechaPublicacion() {return fechapublicacion;}
    public Date Get_DocDateTime() {return docdatetime;}
    public Date Get_ProcesingTime() {return procesingtime;}
    public String Get_EmployeType() {return employetype;}
    public String Get_Offername() {return offername;}
    public String Get_Body() {return body;}
    public String Get_Requirements() {return requirements;}
    public String Get_Offered() {return offered;}
    public String Get_Country() {return country;}
    public String Get_Province() {return province;}
    public String Get_Locality() {return locality;}
    public String Get_JobCategory() {return jobcategory;}
    public String Get_JobSubCategory() {return jobsubcategory;}
    public String Get_Salary() {return salary;}
    public int Get_SalaryMin() {return salarymin;}
    public int Get_SalaryMax() {return salarymax;}
    public String Get_PositionCategory() {return positioncategory;}
    public String Get_Position() {return position;}
    public int Get_Pos() {return pos;}
    public String Get_EmployedContract() {return employedcontract;}
    public String Get_WorkDay() {return workday;}
    public String Get_Experience() {return experience;}
    public int Get_ExperienceMin() {return experiencemin;}
    public int Get_ExperienceMax() {return experiencemax;}
    public String Get_WorkingHours() {return workinghours;}
    public String Get_WorkPlace() {return workplace;}
    public String Get_Socialn() {return socialn;}
    public String Get_KeyWords() {return keywords;}
    public String Get_UrlPosition() {return urlposition;}
    /**
     * Get_UrlProvincia and Set_UrlProvincia read and write the urlprovince field despite the
     * different suffix.
     */
    public String Get_UrlProvincia() {return urlprovince;}
    public String Get_FechaActualizacion() {return fechaActualizacion;}
    public String Get_Resumen() {return resumen;}
    public String Get_CompanySeo() {return CompanySeo;}
    public int Get_Inscrito() {return inscrito;}

    public void Set_IdCompany(String idcompany) {this.idcompany=idcompany;}
    public void Set_Company(String company) {this.company=company;}
    public void Set_IdCodeCompany(int idcodecompany) {this.idcodecompany=idcodecompany;}
    public void Set_Logo(String logo) {this.logo=logo;}
    public void Set_CompanyType(String companytype) {this.companytype=companytype;}
    public void Set_Microsite(String microsite) {this.microsite=microsite;}
    public void Set_CompanyTemplate(String companytemplate) {this.companytemplate=companytemplate;}
    public void Set_Visible(int visible) {this.visible=visible;}
    public void Set_Recid(int recid) {this.recid=recid;}
    public void Set_Producttype(String producttype) {this.producttype=producttype;}
    /**
     * The Date setters keep the caller's reference, so later changes to that Date show through
     * this model.
     */
    public void Set_FechaPublicacion(Date fechapublicacion) {this.fechapublicacion=fechapublicacion;}
    public void Set_DocDateTime(Date docdatetime) {this.docdatetime=docdatetime;}
    public void Set_ProcesingTime(Date procesingtime) {this.procesingtime=procesingtime;}
    public void Set_EmployeType(String employetype) {this.employetype=employetype;}
    public void Set_Offername(String offername){this.offername=offername;}
    public void Set_Body(String body) {this.body=body;}
    public void Set_Requirements(String requirements) {this.requirements=requirements;}
    public void Set_Offered(String offered) {this.offered=offered;}
    public void Set_Country(String country) {this.country=country;}
    public void Set_Province(String province) {this.province=province;}
    public void Set_Locality(String locality) {this.locality=locality;}
    public void Set_JobCategory(String jobcategory) {this.jobcategory=jobcategory;}
    public void Set_JobSubCategory(String jobsubcategory) {this.jobsubcategory=jobsubcategory;}
    public void Set_Salary(String salary) {this.salary=salary;}
    public void Set_SalaryMin(int salarymin) {this.salarymin=salarymin;}
    public void Set_SalaryMax(int salarymax) {this.salarymax=salarymax;}
    public void Set_PositionCategory(String positioncategory) {this.positioncategory=positioncategory;}
    public void Set_Position(String position) {this.position=position;}
    public void Set_Pos(int pos) {this.pos=pos;}
    public void Set_EmployedContract(String employedcontract) {this.employedcontract=employedcontract;}
    public void Set_WorkDay(String workday) {this.workday=workday;}
    public void Set_Experience(String experience) {this.experience=experience;}
    public void Set_ExperienceMin(int experiencemin) {this.experiencemin=experiencemin;}
    public void Set_ExperienceMax(int experiencemax) {this.experiencemax=experiencemax;}
    public void Set_WorkingHours(String workinghours) {this.workinghours=workinghours;}
    public void Set_WorkPlace(String workplace) {this.workplace=workplace;}
    public void Set_Socialn(String socialn) {this.socialn=socialn;}
    public void Set_KeyWords(String keywords) {this.keywords=keywords;}
    public void Set_UrlPosition(String urlposition) {this.urlposition=urlposition;}
    public void Set_UrlProvincia(String urlprovince) {this.urlprovince=urlprovince;}
    public void Set_FechaActualizacion(String fechaActualizacion) {this.fechaActualizacion=fechaActualizacion;}
    public void Set_Resumen(String resumen) {this.resumen=resumen;}
    /**
     * The parameter differs from the capitalised CompanySeo field only in case, so the plain
     * assignment needs no this. qualifier.
     */
    public void Set_CompanySeo(String companySeo) {CompanySeo=companySeo;}
    public void Set_Inscrito(int inscrito) {this.inscrito=inscrito;}
}
