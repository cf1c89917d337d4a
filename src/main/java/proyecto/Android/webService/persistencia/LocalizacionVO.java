/*
 * Holds one user's stored position from the localizacion table and computes distances between two
 * such positions. calculoDistancia treats the Integer latitude and longitude as degrees times one
 * million and returns metres through the private Haversine helper. calculoDistancia2 gives a plain
 * Euclidean distance on the raw integers. equals and hashCode look only at id_usuario, so two
 * positions of the same user are equal whatever their coordinates.
 */
package proyecto.Android.webService.persistencia;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "localizacion")
public class LocalizacionVO implements Serializable {

	private static final long serialVersionUID = 1117802950420941014L;

	public LocalizacionVO() {
		super();
	}

	@Id
	@Column(name = "id_usuario")
	private Integer id_usuario;

	@Column(name = "latitud")
	private Integer latitud;

	@Column(name = "longitud")
	private Integer longitud;

	public Integer getId_usuario() {
		return id_usuario;
	}

	public void setId_usuario(Integer id_usuario) {
		this.id_usuario = id_usuario;
	}

	public Integer getLatitud() {
		return latitud;
	}

	public void setLatitud(Integer latitud) {
		this.latitud = latitud;
	}

	public Integer getLongitud() {
		return longitud;
	}

	public void setLongitud(Integer longitud) {
		this.longitud = longitud;
	}
	

	public String toString() {
		// Joins id, latitude and longitude with "x", e.g. "3x40416775x-3703790"; a null field
		// prints as "null".
		String ubicacion =this.getId_usuario()+"x"+this.getLatitud()  + "x" + this.getLongitud() ;
		return ubicacion;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((id_usuario == null) ? 0 : id_usuario.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		LocalizacionVO other = (LocalizacionVO) obj;
		if (id_usuario == null) {
			if (other.id_usuario != null)
				return false;
		} else if (!id_usuario.equals(other.id_usuario))
			return false;
		return true;
	}
	/**
	 * Both objects need non-null coordinates, since they are unboxed to double. The result is the
	 * straight-line distance in stored units, e.g. (0,0) to (3,4) gives 5. A zero distance becomes
	 * 1, anything above 999999999 is capped there, and the fraction is dropped.
	 */
	public Integer calculoDistancia2(LocalizacionVO aux ){
		 
		System.out.println("calculoDistancia this :"+this.toString());
		System.out.println("calculoDistancia aux : "+aux.toString());
		
		
		double x1=this.getLatitud();
	    double y1=this.getLongitud();
	    double x2=aux.getLatitud();
	    double y2=aux.getLongitud();
	    double x=Math.pow((x2-x1), 2);
	    double y=Math.pow((y2-y1), 2);
	    Double d=Math.sqrt(x+y);
	    if(d ==0) d=(double)1;
	    if(d>999999999) d=(double)999999999; 
	    
	    
	    
	    
	    System.out.println("calculoDistancia distancia : "+d.toString());
	    Integer distancia=d.intValue();
	    return distancia;
	    	}
	
	public Integer calculoDistancia(LocalizacionVO aux){
		System.out.println("calculoDistancia2 this :"+this.toString());
		System.out.println("calculoDistancia aux2 : "+aux.toString());
		
		
				int Radius = 6371;	
				
			
				Double latitud_x1= new Double (this.getLatitud());
				System.out.println("latitud_x1 sin dividir "+latitud_x1);
				// Dividing by one million turns the stored integer into degrees, e.g. 40416775
				// becomes 40.416775.
				latitud_x1=latitud_x1/1000000;
				System.out.println("latitud_x1/100000 dividido "+latitud_x1);
				
				Double longitud_y1= new Double (this.getLongitud());
				longitud_y1=longitud_y1/1000000;
				System.out.println("longitud_y1 dividido "+longitud_y1);
				
				Double latitud_x2= new Double (aux.getLatitud());
				latitud_x2=latitud_x2/1000000;
				System.out.println("latitud_x2 dividido "+latitud_x2);
				
				Double longitud_y2= new Double (aux.getLongitud());
				longitud_y2=longitud_y2/1000000;
				System.out.println("longitud_y2 dividido "+longitud_y2);
					
					
					
				// Longitude goes first here to match the helper's (lon, lat, lon, lat) parameter
				// order.
				int distancia1	=calculateDistanceByHaversineFormula(longitud_y1, latitud_x1, longitud_y2, latitud_x2);
				
				System.out.println("calculateDistanceByHaversineFormula1: " +distancia1);
				
				return distancia1;
	}

	private static int calculateDistanceByHaversineFormula(double lon1, double lat1, 
			double lon2, double lat2){
		double earthRadius = 6371.0;
		System.out.println(lon1);
		System.out.println(lat1);
		System.out.println(lon2);
		System.out.println(lat2);
		lat1 = Math.toRadians(lat1);
		lon1 = Math.toRadians(lon1);
		lat2 = Math.toRadians(lat2);
		lon2 = Math.toRadians(lon2);

		double dlon = lon2 - lon1;
		double dlat = lat2 - lat1;

		double sinlat = Math.sin(dlat / 2);
		double sinlon = Math.sin(dlon / 2);

		double a = (sinlat * sinlat) + 
				Math.cos(lat1) * Math.cos(lat2) *  
				(sinlon * sinlon);
		// Math.min holds sqrt(a) at or below 1, so rounding cannot push asin outside its domain
		// and return NaN.
		double c = 2 * Math.asin (Math.min(1.0, Math.sqrt(a))); 
		// A radius of 6371.0 km times the central angle gives kilometres, and multiplying by 1000
		// gives metres; the int cast then truncates. Points 0.001 degree of latitude apart give c
		// of about 1.745e-5, which is roughly 111 metres.
		double distanceInMeters = earthRadius * c * 1000;
		System.out.println("distanceInMeters0 "+distanceInMeters);
		return (int)distanceInMeters;
	}

}
